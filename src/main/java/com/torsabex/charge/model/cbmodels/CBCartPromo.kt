/*
 * Holds one promotion applied to a cart and converts it to and from a string-keyed map. Reading
 * fills the receiver in place and returns it, keeping defaults for keys that are absent or of the
 * wrong kind. Writing emits all fourteen fields under the same key names that reading uses.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBCartPromo(

    var promoType: String = "",
    var value: Double? = 0.0,
    var amount: Double? = 0.0,
    var promoID: String = "",
    var reason: String = "",
    var reasonID: String = "",//ID for Promo reason

    var level: String = "", //Level of the Promotion
    var applyType: String = "",
    var dateApplied: Double? = 0.0, //Date applied
    var name: String = "", //Name of the promotion
    var taxValue: Double? = 0.0,//Tax value of the promotion
    var employeeID: String = "",//EmployeeID, who applied the Promotion
    var roleID: String = "",//RoleID of the employee
    var originalItemID: String = ""//OrginalItemID of the promotion
) {

    /**
     * String fields change only when the key holds a String. Numeric fields go through
     * fromAnyToDouble and change only when it returns non-null, so a null result keeps the
     * previous number.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCartPromo {

        if(dict["promoType"] is String) {
            this.promoType = dict["promoType"] as String
        }

        // On a fresh instance, a missing value key leaves value at 0.0.
        fromAnyToDouble(dict["value"])?.let {
            this.value = it
        }

        fromAnyToDouble(dict["amount"])?.let {
            this.amount = it
        }

        if(dict["promoID"] is String) {
            this.promoID = dict["promoID"] as String
        }

        if(dict["reason"] is String) {
            this.reason = dict["reason"] as String
        }

        if(dict["reasonID"] is String) {
            this.reasonID = dict["reasonID"] as String
        }

        if(dict["level"] is String) {
            this.level = dict["level"] as String
        }

        if(dict["applyType"] is String) {
            this.applyType = dict["applyType"] as String
        }

        // dateApplied is read and stored as a Double like the other numbers, not as a date object.
        fromAnyToDouble(dict["dateApplied"])?.let {
            this.dateApplied = it
        }

        if(dict["name"] is String) {
            this.name = dict["name"] as String
        }

        fromAnyToDouble(dict["taxValue"])?.let {
            this.taxValue = it
        }

        if(dict["employeeID"] is String) {
            this.employeeID = dict["employeeID"] as String
        }

        if(dict["roleID"] is String) {
            this.roleID = dict["roleID"] as String
        }

        if(dict["originalItemID"] is String) {
            this.originalItemID = dict["originalItemID"] as String
        }

        return this
    }

    /**
     * Unlike the modifier association map, null numeric fields stay in the map as null entries
     * rather than being dropped, and empty strings are written as they are. Reads only from model,
     * not the receiver.
     */
    fun getHashMapFromObject(model: CBCartPromo): HashMap<String, Any?> {

        return  hashMapOf(
            "promoType" to model.promoType,
            "value" to model.value,
            "amount" to model.amount,
            "promoID" to model.promoID,
            "reason" to model.reason,
            "reasonID" to model.reasonID,
            "level" to model.level,
            "applyType" to model.applyType,
            "dateApplied" to model.dateApplied,
            "name" to model.name,
            "taxValue" to model.taxValue,
            "employeeID" to model.employeeID,
            "roleID" to model.roleID,
            "originalItemID" to model.originalItemID
        )
    }
}
