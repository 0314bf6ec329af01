/*
 * Maps a configuration option to and from a string-keyed map. Parsing updates the receiver in
 * place and returns it, while serializing reads only the model argument.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBConfigOptions(var optionID: String = "", var key: String = "", var value: String = "",
                           var sortingOrder: Int = 0) {

    // Only keys present with a value of the expected type overwrite the current fields
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBConfigOptions {
        (dict["optionID"] as? String)?.let { optionID = it }
        (dict["key"] as? String)?.let { key = it }
        (dict["value"] as? String)?.let { value = it }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        return this
    }

    fun getHashMapFromObject(model: CBConfigOptions): HashMap<String, Any?> {
        val retVal = HashMap<String, Any?>()
        retVal["optionID"] = model.optionID
        retVal["key"] = model.key
        retVal["value"] = model.value
        // All four fields are non-null, so every key is always written and no null stripping is
        // needed.
        retVal["sortingOrder"] = model.sortingOrder
        return retVal
    }
}
