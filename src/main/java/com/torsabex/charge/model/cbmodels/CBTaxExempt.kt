/*
 * Converts a tax exemption record to and from a string-keyed map. getObjectFromDictonary fills the
 * receiver's fields from a map, and getHashMapFromObject builds a new map from a given instance
 * with the same ten keys, so the two round-trip.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBTaxExempt(
    var exemptID: String = "",
    var applyType: String = "",
    var applyLevel: String = "",
    var reason: String = "",
    var reasonID: String = "",
    var exemptAmount: Double? = 0.0,
    var dateApplied: Double? = 0.0,
    var empID: String = "",
    var roleID: String = "",
    var managerID: String = ""
) {
    /**
     * Mutates and returns the receiver; an absent key or a value of another type keeps the field's
     * current value.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTaxExempt {
        (dict["exemptID"] as? String)?.let { exemptID = it }
        (dict["applyType"] as? String)?.let { applyType = it }
        (dict["applyLevel"] as? String)?.let { applyLevel = it }
        (dict["reason"] as? String)?.let { reason = it }
        (dict["reasonID"] as? String)?.let { reasonID = it }
        // A null from fromAnyToDouble leaves the prior value in place.
        fromAnyToDouble(dict["exemptAmount"])?.let { exemptAmount = it }
        fromAnyToDouble(dict["dateApplied"])?.let { dateApplied = it }
        (dict["empID"] as? String)?.let { empID = it }
        (dict["roleID"] as? String)?.let { roleID = it }
        (dict["managerID"] as? String)?.let { managerID = it }
        return this
    }

    /**
     * Reads model, not this; null amounts and dates are stored as null entries.
     */
    fun getHashMapFromObject(model: CBTaxExempt): HashMap<String, Any?> {
        val tHashTaxExempt = HashMap<String, Any?>()

        tHashTaxExempt["exemptID"] = model.exemptID
        tHashTaxExempt["applyType"] = model.applyType
        tHashTaxExempt["applyLevel"] = model.applyLevel
        tHashTaxExempt["reason"] = model.reason
        tHashTaxExempt["reasonID"] = model.reasonID
        tHashTaxExempt["exemptAmount"] = model.exemptAmount
        tHashTaxExempt["dateApplied"] = model.dateApplied
        tHashTaxExempt["empID"] = model.empID
        tHashTaxExempt["roleID"] = model.roleID
        tHashTaxExempt["managerID"] = model.managerID

        return tHashTaxExempt
    }
}
