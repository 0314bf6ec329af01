/*
 * Converts an employee break between a string-keyed map and this object. Reading copies only
 * values that convert and are non-null. Writing reads the passed model and leaves out null fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBEmpBreak (
    var breakIn : Double?       = null,
    var breakOut : Double?      = null,
    var type : String?          = null,
    ) {
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBEmpBreak {
        dict["breakIn"].fromAnyToDouble().also { if (it != null) breakIn = it }
        dict["breakOut"].fromAnyToDouble().also { if (it != null) breakOut = it }
        (dict["type"] as? String).also { if (it != null) type = it }
        return this
    }
    fun getHashMapFromObject(model: CBEmpBreak): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        map["breakIn"] = model.breakIn
        map["breakOut"] = model.breakOut
        map["type"] = model.type
        // Drops every entry whose value is null, so unset fields are missing from the map rather
        // than stored as null.
        map.values.removeAll(sequenceOf(null))
        return map
    }
}
