/*
 * Converts a module configuration record between a string-keyed map and this mutable data class.
 * getObjectFromDictonary changes the receiver in place and returns it for chaining, while
 * getHashMapFromObject builds a new map from the model it is passed, which need not be the
 * receiver. Feeding that map back in leaves any field missing from it at its current value instead
 * of clearing it.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBConfigModule(var isPremium: Int? = null, var isPurged: Int = 0,
                          var moduleID: String = "", var key: String? = null,
                          var iconText: String? = null, var commChannel: String? = null,
                          var displayName: String? = null, var docType: String? = null) {

    // Only keys present with a value of the expected type overwrite the current fields
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBConfigModule {
        // When fromAnyToInt yields null, isPremium keeps its value, so a map can never reset it to
        // null.
        fromAnyToInt(dict["isPremium"])?.let { isPremium = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        (dict["moduleID"] as? String)?.let { moduleID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["iconText"] as? String)?.let { iconText = it }
        (dict["displayName"] as? String)?.let { displayName = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["key"] as? String)?.let { key = it }
        return this
    }

    fun getHashMapFromObject(model: CBConfigModule): HashMap<String, Any?> {
        val retVal = HashMap<String, Any?>()
        retVal["isPremium"] = model.isPremium
        retVal["moduleID"] = model.moduleID
        retVal["key"] = model.key
        retVal["commChannel"] = model.commChannel
        retVal["displayName"] = model.displayName
        retVal["docType"] = model.docType
        retVal["iconText"] = model.iconText
        retVal["isPurged"] = model.isPurged
        // Drop entries whose value is null
        retVal.values.removeAll(sequenceOf(null))
        return retVal
    }
}
