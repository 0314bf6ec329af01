/*
 * Holds one cart tax class and converts it to and from string-keyed maps. getObjectFromDictonary
 * writes into the receiver itself, coercing numeric values through fromAnyToDouble and
 * fromAnyToInt, and returns that same instance. getHashMapFromObject reads only its argument and
 * omits null fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBCartTaxClass(
    var taxClassID: String = "",
    var taxPercent: Double? = 0.toDouble(),
    var taxClassName: String = "",

    var isSATax: Int? = null,
    var taxType: String? = null,
    var taxAmount: Double? = 0.toDouble(),
    var taxInclusive: Int? = null
    ) {
    // Copies every value present in dict into this object; missing or mistyped keys keep the current value
    fun getObjectFromDictonary(dict:Map<String,Any>): CBCartTaxClass {
        // cbctc is this, so the caller's object is changed in place rather than copied.
        var cbctc = this
        (dict["taxClassID"] as? String)?.let { cbctc.taxClassID = it }
        (dict["taxType"] as? String)?.let { cbctc.taxType = it }
        fromAnyToDouble(dict["taxPercent"])?.let { cbctc.taxPercent = it }
        (dict["taxClassName"] as? String)?.let { cbctc.taxClassName = it }
        fromAnyToInt(dict["isSATax"])?.let { cbctc.isSATax = it }
        fromAnyToInt(dict["taxInclusive"])?.let { cbctc.taxInclusive = it }
        fromAnyToDouble(dict["taxAmount"])?.let { cbctc.taxAmount = it }

        return cbctc
    }

    /**
     * Reads model, not the receiver, so any instance can serialize another.
     */
    fun getHashMapFromObject(model: CBCartTaxClass): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>().apply {
            put("taxClassID", model.taxClassID)
            put("taxPercent", model.taxPercent)
            put("taxClassName", model.taxClassName)
            put("isSATax", model.isSATax)
            put("taxAmount", model.taxAmount)
            put("taxType", model.taxType)
            put("taxInclusive", model.taxInclusive)

        }
        // On a default instance, isSATax, taxType and taxInclusive are null, so the returned map
        // keeps four keys.
        map.values.removeAll{
            it ==null
        }
        return map
    }
}
