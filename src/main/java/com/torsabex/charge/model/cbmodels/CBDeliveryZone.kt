/*
 * Holds a delivery zone and converts it to and from a string-keyed map. The dictionary read
 * overwrites only the fields it can read and returns this, while the map write copies the given
 * model and strips null values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

/**
 * radius and value start at 0.0, so a new zone still puts both keys in the map with 0.0.
 */
data class CBDeliveryZone(var name: String? = null,
                     var radius: Double? = 0.0,
                          var zoneID: String? = null,
                          var valueType: String? = null,
                          var value: Double? = 0.0,
                          var zipCodes: ArrayList<String>? = null) {
    fun getObjectFromDictionary(dict: Map<String, Any>): CBDeliveryZone  {
        val name = dict["name"] as? String ; if (name != null) this.name = name
        val radius = fromAnyToDouble(dict["radius"]) ; if (radius != null) this.radius = radius
        val value = fromAnyToDouble(dict["value"]) ; if (value != null) this.value = value
        val valueType = dict["valueType"] as? String ; if (valueType != null) this.valueType = valueType
        val zoneID = dict["zoneID"] as? String ; if (zoneID != null) this.zoneID = zoneID
        // Only an ArrayList value is accepted, and that same list instance is stored; the cast
        // does not check the element types at runtime.
        val zipCodes = dict["zipCodes"] as? ArrayList<String> ; if (zipCodes != null) this.zipCodes = zipCodes
        return this
    }
    fun getHashMapFromObject(model: CBDeliveryZone): HashMap<String, Any?>  {
        val map = hashMapOf<String, Any?>(
                "name" to model.name,
                "radius" to model.radius,
                "value" to model.value,
                "valueType" to model.valueType,
                "zipCodes" to model.zipCodes,
                "zoneID" to model.zoneID
        )
        // drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        return map
    }
}
