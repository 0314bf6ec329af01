/*
 * Holds a hold ticket's cart IDs, two numeric dates and four string identifiers, and copies them
 * into this instance from a map or out to a map using the same keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class MPHoldTicketObject(

    var aryCartID: ArrayList<String> = arrayListOf(),
    var dateCreated: Double? = 0.0,
    var triggerDate: Double? = 0.0,
    var orderID: String = "",
    var checkID: String = "",
    var uniqueID: String = "",
    var createdBy: String = ""

) {

    fun getObjectFromDictonary(dict: Map<String, Any>): MPHoldTicketObject {

        val cls = this

        // The cast checks only for ArrayList, so the item types are not checked; any other list
        // type keeps the current list.
        cls.aryCartID = dict["aryCartID"] as? ArrayList<String> ?: cls.aryCartID
        // A null from fromAnyToDouble, such as for a missing key, keeps the current date.
        cls.dateCreated = fromAnyToDouble(dict["dateCreated"]) ?: cls.dateCreated
        cls.triggerDate = fromAnyToDouble(dict["triggerDate"]) ?: cls.triggerDate
        cls.orderID = dict["orderID"] as? String ?: cls.orderID
        cls.checkID = dict["checkID"] as? String ?: cls.checkID
        cls.uniqueID = dict["uniqueID"] as? String ?: cls.uniqueID
        cls.createdBy = dict["createdBy"] as? String ?: cls.createdBy

        return cls
    }

    fun getHashMapFromObject(model: MPHoldTicketObject): HashMap<String, Any?> {

        val map: HashMap<String, Any?> = hashMapOf(
            "aryCartID" to model.aryCartID,
            "dateCreated" to model.dateCreated,
            "triggerDate" to model.triggerDate,
            "orderID" to model.orderID,
            "checkID" to model.checkID,
            "uniqueID" to model.uniqueID,
            "createdBy" to model.createdBy
        )

        return map
    }
}
