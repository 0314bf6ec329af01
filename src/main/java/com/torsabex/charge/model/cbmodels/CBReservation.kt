/*
 * Holds one reservation record and converts it to and from a loosely typed string-keyed map.
 * getObjectFromDictionary overwrites fields on the receiver only for keys whose values cast or
 * convert to the field's type. getHashMapFromObject writes every field of the model it is given
 * under the same key names, then drops the null-valued entries. A round trip into a fresh instance
 * can shift values: a null quotedTime is dropped from the map, so the fresh instance keeps its
 * default of 0.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Default expressions run on each construction, so commChannel takes whatever
 * MPLocationManager.commChannel holds at that moment, and docType starts as the reservation
 * document type.
 */
data class CBReservation (
        var reservationID: String = "",
        var dateCreated: Double = 0.0,
        var createdBy: String = "",
        var dateModified: Double = 0.0,
        var modifiedBy: String = "",
        var customerID: String? = null,
        var custName: String? = null,
        var custPhoneNum: String? = null,
        var guestCount: Int? = null,
        var isNotified: Int? = null,
        var serviceAreaID: String = "",
        var saName: String = "",
        var tableNumber: String = "",
        var tableLayoutID: String = "",
        var reservDate: Double = 0.0,
        var eventName: String? = null,
        var desc: String? = null,
        var commChannel: String = MPLocationManager.commChannel,
        var locationID: String = "",
        var docType: String = CBModelObjects.CB_DocType_Reservation,
        var currentState: String = "",
        var eventID: String? = null,
        var isPurged: Int = 0,
        var quotedTime: Int? = 0,
        var reservationHoldTime: Int? = null

) {
    /**
     * Mutates and returns this rather than building a new object. A key that is missing, or whose
     * value is the wrong type, leaves the field's current value in place, so calling it twice
     * merges the second map over the first.
     */
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBReservation = this.apply {
        (dict["reservationID"] as? String)?.let { reservationID = it }
        // Numeric fields go through the conversion helpers instead of a plain cast; a null result
        // from the helper leaves the field unchanged.
        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        (dict["customerID"] as? String)?.let { customerID = it }
        (dict["custName"] as? String)?.let { custName = it }
        (dict["custPhoneNum"] as? String)?.let { custPhoneNum = it }
        (dict["serviceAreaID"] as? String)?.let { serviceAreaID = it }
        (dict["saName"] as? String)?.let { saName = it }
        (dict["tableNumber"] as? String)?.let { tableNumber = it }
        (dict["tableLayoutID"] as? String)?.let { tableLayoutID = it }
        (dict["eventName"] as? String)?.let { eventName = it }
        (dict["desc"] as? String)?.let { desc = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["currentState"] as? String)?.let { currentState = it }
        (dict["eventID"] as? String)?.let { eventID = it }
        // Each key sets only its own field, so the order of these reads has no effect on the
        // result.
        dict["dateModified"].fromAnyToDouble()?.let { dateModified = it }
        dict["guestCount"].fromAnyToInt()?.let { guestCount = it }
        dict["isNotified"].fromAnyToInt()?.let { isNotified = it }
        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }
        dict["quotedTime"].fromAnyToInt()?.let { quotedTime = it }
        dict["reservationHoldTime"].fromAnyToInt()?.let { reservationHoldTime = it }
        dict["reservDate"].fromAnyToDouble()?.let { reservDate = it }
    }

    /**
     * Reads from the model argument, not from the receiver, so any instance can serialise any
     * other.
     */
    fun getHashMapFromObject(model: CBReservation): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["reservationID"] = model.reservationID
        dict["dateCreated"] = model.dateCreated
        dict["createdBy"] = model.createdBy
        dict["dateModified"] = model.dateModified
        dict["modifiedBy"] = model.modifiedBy
        dict["customerID"] = model.customerID
        dict["custName"] = model.custName
        dict["custPhoneNum"] = model.custPhoneNum
        dict["guestCount"] = model.guestCount
        dict["isNotified"] = model.isNotified
        dict["serviceAreaID"] = model.serviceAreaID
        dict["saName"] = model.saName
        dict["tableNumber"] = model.tableNumber
        dict["tableLayoutID"] = model.tableLayoutID
        dict["reservDate"] = model.reservDate
        dict["eventName"] = model.eventName
        dict["desc"] = model.desc
        dict["commChannel"] = model.commChannel
        dict["locationID"] = model.locationID
        dict["docType"] = model.docType
        dict["currentState"] = model.currentState
        dict["eventID"] = model.eventID
        dict["isPurged"] = model.isPurged
        dict["quotedTime"] = model.quotedTime
        dict["reservationHoldTime"] = model.reservationHoldTime
        // drop entries whose value is null
        dict.values.removeAll(listOf(null))
        // Removing from the values view removes the whole entry, so an unset optional such as a
        // null customerID produces no "customerID" key at all rather than a key mapped to null.
        return dict
    }
}
