/*
 * Converts a parent link and its sort position to and from a string-keyed map, filling this
 * instance in place when reading.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBItemParentProperties(
    var parentID: String = "",
    var sortingOrder: Int = 0
){
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBItemParentProperties
    {

        // Inside apply, this is the map value, so a non-String value leaves parentID unchanged.
        dict["parentID"]?.apply {
            (this as? String)?.let { parentID = it }
        }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        return this
    }

    fun getHashMapFromObject(model: CBItemParentProperties): HashMap<String,Any?>{
        val mutableDoc = HashMap<String,Any?>()
        mutableDoc["parentID"] = model.parentID
        mutableDoc["sortingOrder"] = model.sortingOrder
        return mutableDoc
    }
}
