/*
 * Converts an appointment record to and from string-keyed maps: getObjectFromDictonary fills this
 * instance in place, coercing numeric values through fromAnyToInt and fromAnyToDouble, while
 * getHashMapFromObject writes eleven fields of the passed model back out. commChannel is neither
 * read nor written by either method.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * docType and commChannel defaults are evaluated each time an instance is constructed.
 */
data class CBAppointment(
    var appointmentID: String = "",
    var customerID: String = "",
    var employeeID: String = "",
    var status: Int = 0,
    var startDate: Double? = 0.0,
    var endDate: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_CE_Appointment,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var locationID: String = "",
    var notes: String = "",
    var sourceID: String = ""
) {

    /**
     * A missing or mistyped key keeps the previous value, so a reused instance can carry stale
     * fields.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBAppointment {

        (dict["appointmentID"] as? String)?.let {
            appointmentID = it
        }

        (dict["customerID"] as? String)?.let {
            customerID = it
        }

        (dict["employeeID"] as? String)?.let {
            employeeID = it
        }

        dict["status"].fromAnyToInt()?.let {
            status = it
        }
        // A null conversion never clears a date, so on a fresh instance it stays 0.0 unless a
        // usable value is present.
        dict["startDate"].fromAnyToDouble()?.let {
            startDate = it
        }
        dict["endDate"].fromAnyToDouble()?.let {
            endDate = it
        }

        (dict["docType"] as? String)?.let {
            docType = it
        }
        dict["isPurged"].fromAnyToInt()?.let {
            isPurged = it
        }
        (dict["locationID"] as? String)?.let {
            locationID = it
        }
        (dict["notes"] as? String)?.let {
            notes = it
        }
        (dict["sourceID"] as? String)?.let {
            sourceID = it
        }
        return this
    }
    fun getHashMapFromObject(model: CBAppointment): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["appointmentID"] = model.appointmentID
        map["customerID"] = model.customerID
        map["employeeID"] = model.employeeID
        map["status"] = model.status
        map["startDate"] = model.startDate
        map["endDate"] = model.endDate
        map["docType"] = model.docType
        map["isPurged"] = model.isPurged
        map["locationID"] = model.locationID
        map["notes"] = model.notes
        map["sourceID"] = model.sourceID

        // Unlike CBAppAuth, null dates stay in the map as null-valued entries.
        return map
    }

}
