/*
 * Converts a credit surcharge record between a loosely typed string-keyed map and typed fields.
 * getObjectFromDictonary copies usable values onto the receiving instance and returns it, so a
 * default object can be filled and used in one expression. getHashMapFromObject builds the reverse
 * map from its model argument, not from the receiver, and leaves out null fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBCreditSurcharge (var valueType: String = "PCT",
                              var value: Double? = 0.0,
                              var tipSurchargeValue: Double? = null,
                              var displayName: String? = null,
                              var tipRequest: Int? = null,
                              var displayOnWindow: Int? = null,
                              var disclaimer: String? = null,
                              var status: Int? = null) {

    /**
     * A field is overwritten only when the map holds a String or a value the helper converts to
     * non-null. Absent or unconvertible keys keep the current value, so valueType stays "PCT"
     * unless the map supplies a string.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCreditSurcharge {
        if (dict["valueType"] is String) { valueType = dict["valueType"] as String }
        if(fromAnyToDouble(dict["value"]) != null) { value = fromAnyToDouble(dict["value"]) }
        if(fromAnyToDouble(dict["tipSurchargeValue"]) != null) { tipSurchargeValue = fromAnyToDouble(dict["tipSurchargeValue"]) }
        if (dict["displayName"] is String) { displayName = dict["displayName"] as? String }
        if(fromAnyToInt(dict["tipRequest"]) != null) { tipRequest = fromAnyToInt(dict["tipRequest"]) }
        if(fromAnyToInt(dict["displayOnWindow"]) != null) { displayOnWindow = fromAnyToInt(dict["displayOnWindow"]) }
        if (dict["disclaimer"] is String) { disclaimer = dict["disclaimer"] as? String }
        if(fromAnyToInt(dict["status"]) != null) { status = fromAnyToInt(dict["status"]) }
        return this
    }

    fun getHashMapFromObject(model: CBCreditSurcharge): HashMap<String, Any?> {
        var hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
        hashMap.put("valueType", model.valueType )
        hashMap.put("value", model.value )
        hashMap.put("tipSurchargeValue", model.tipSurchargeValue )
        hashMap.put("displayName", model.displayName )
        hashMap.put("tipRequest", model.tipRequest )
        hashMap.put("displayOnWindow", model.displayOnWindow )
        hashMap.put("disclaimer", model.disclaimer )
        hashMap.put("status", model.status )
        // Removes every entry whose value is null, so a default-constructed model yields only
        // valueType and value.
        hashMap.values.removeAll(sequenceOf(null))
        return hashMap
    }
}
