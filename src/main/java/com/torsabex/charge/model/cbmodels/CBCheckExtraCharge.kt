/*
 * Holds one extra charge on a check, with optional tax details, and converts it to and from a
 * string-keyed map. getObjectFromDictonary fills the receiver from a map, while
 * getHashMapFromObject builds a map from the model passed to it and leaves out null values. Both
 * use the same twelve keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

/**
 * The isWithTax getter gets the JVM name isWithTaxValue. Without it, the property's getter would
 * have the JVM name isWithTax() and clash with the isWithTax() function below.
 */
data class CBCheckExtraCharge(

    var chargeID: String = "",
    var amount: Double? = 0.0,
    var value: Double? = 0.0,
    var valueType: String = "",
    var chargeName: String = "",
    var applyType: String = "",
    var reason: String = "",
    var chargeKey: String = "",
    @get:JvmName("isWithTaxValue") var isWithTax: Int? = null,
    var taxPercent: Double? = null,
    var taxAmount: Double? = null,
    var taxClassName: String? = null,

) {

    /**
     * Changes and returns the receiver rather than building a new instance. A field is overwritten
     * only when its key converts to a non-null value. Missing or unconvertible entries keep the
     * current value, so on a fresh instance amount stays 0.0 and isWithTax stays null.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCheckExtraCharge {

        if (dict["chargeID"] as? String != null) this.chargeID = dict["chargeID"] as? String ?: ""
        if (dict["amount"].fromAnyToDouble() != null) this.amount = dict["amount"].fromAnyToDouble()
        if (dict["value"].fromAnyToDouble() != null) this.value = dict["value"].fromAnyToDouble()
        if (dict["valueType"] as? String != null) this.valueType = dict["valueType"] as? String ?: ""
        if (dict["chargeName"] as? String != null) this.chargeName = dict["chargeName"] as? String ?: ""
        if (dict["applyType"] as? String != null) this.applyType = dict["applyType"] as? String ?: ""
        if (dict["reason"] as? String != null) this.reason = dict["reason"] as? String ?: ""
        if (dict["chargeKey"] as? String != null) this.chargeKey = dict["chargeKey"] as? String ?: ""
        if (dict["isWithTax"].fromAnyToInt() != null) this.isWithTax = dict["isWithTax"].fromAnyToInt()
        if (dict["taxPercent"].fromAnyToDouble() != null) this.taxPercent = dict["taxPercent"].fromAnyToDouble()
        if (dict["taxAmount"].fromAnyToDouble() != null) this.taxAmount = dict["taxAmount"].fromAnyToDouble()
        if (dict["taxClassName"] as? String != null) this.taxClassName = dict["taxClassName"] as? String ?: ""

        return this
    }

    /**
     * Reads from the model argument, not from this, so the receiver's own fields are used only
     * when it is passed as the argument.
     */
    fun getHashMapFromObject(model: CBCheckExtraCharge): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>(
            "chargeID" to model.chargeID,
            "amount" to model.amount,
            "value" to model.value,
            "valueType" to model.valueType,
            "chargeName" to model.chargeName,
            "applyType" to model.applyType,
            "reason" to model.reason,
            "chargeKey" to model.chargeKey,
            "isWithTax" to model.isWithTax,
            "taxPercent" to model.taxPercent,
            "taxAmount" to model.taxAmount,
            "taxClassName" to model.taxClassName
        )
        // Drops every null-valued entry. For example, a charge with isWithTax = null yields a map
        // with no isWithTax key, while empty strings stay in the map.
        map.values.removeAll(sequenceOf(null))
        return map
    }

    /** Call forms the screens use next to the properties. */
    fun isWithTax(): Int? = isWithTax
}
