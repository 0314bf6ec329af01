/*
 * CBClockInOut holds one time-entry record, including clock times, pay rates, hours, tip, cash and
 * breaks, and converts it to and from a string-keyed map. getObjectFromDictonary fills the
 * instance it is called on and returns that same instance, so it is usually chained on a new one.
 * getHashMapFromObject reads from the model argument, not from this. Break entries go through the
 * matching pair of methods on CBEmpBreak.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults are evaluated when each instance is built, so commChannel takes whatever
 * MPLocationManager.commChannel holds at that moment.
 */
data class CBClockInOut (
    var clockIn: Double? = 0.0,
    var clockOut: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_TimeEntry,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var empID: String = "",
    var hourlyRate: Double? = 0.0,
    var otHourlyRate: Double? = 0.0,
    var locationID: String = "",
    var roleID: String = "",
    var status: String = "",
    var timeID: String = "",
    var workingHours: Double? = 0.0,
    var declaredTip: Double? = null,
    var terminalID: String? = null,
    var appType: String? = null,
    var startingCash: Double? = null,
    var breakList: ArrayList<CBEmpBreak>? = null
) {
    /**
     * Keys that are missing or of the wrong type leave the field unchanged, so applying a partial
     * map keeps the earlier values of the other fields.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBClockInOut {
        dict["clockIn"].fromAnyToDouble()?. let { clockIn = it }
        dict["clockOut"].fromAnyToDouble()?. let { clockOut = it }
        (dict["docType"] as? String)?. let { docType = it }
        dict["isPurged"].fromAnyToInt()?. let { isPurged = it }
        (dict["empID"] as? String)?. let { empID = it }
        dict["hourlyRate"].fromAnyToDouble()?. let { hourlyRate = it }
        dict["otHourlyRate"].fromAnyToDouble()?. let { otHourlyRate = it }
        (dict["locationID"] as? String)?. let { locationID = it }
        (dict["commChannel"] as? String)?. let { commChannel = it }
        (dict["roleID"] as? String)?. let { roleID = it }
        (dict["status"] as? String)?. let { status = it }
        (dict["timeID"] as? String)?. let { timeID = it }
        dict["workingHours"].fromAnyToDouble()?. let { workingHours = it }
        // Unlike the other fields, a missing or invalid tip clears the current value
        declaredTip = dict["declaredTip"].fromAnyToDouble()
        (dict["terminalID"] as? String)?. let { terminalID = it }
        (dict["appType"] as? String)?. let { appType = it }
        dict["startingCash"].fromAnyToDouble()?.let {startingCash = it}

        (dict["breakList"] as? ArrayList<Map<String, Any?>>)?. let {
            // A present breakList replaces the earlier list instead of appending to it, while a
            // missing key keeps the old list.
            breakList = arrayListOf()
            it.forEach {
                breakList?.add(CBEmpBreak().getObjectFromDictonary(it))
            }
        }
        return this
    }

    fun getHashMapFromObject(model: CBClockInOut): HashMap<String, Any?> {
        // Null values are removed after the map is built, so a null field such as declaredTip or
        // breakList produces no key at all rather than a null entry.
        return hashMapOf<String, Any?> (
            "clockIn" to model.clockIn,
            "clockOut" to model.clockOut,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "empID" to model.empID,
            "hourlyRate" to model.hourlyRate,
            "otHourlyRate" to model.otHourlyRate,
            "locationID" to model.locationID,
            "roleID" to model.roleID,
            "status" to model.status,
            "timeID" to model.timeID,
            "workingHours" to model.workingHours,
            "declaredTip" to model.declaredTip,
            "terminalID" to model.terminalID,
            "appType" to model.appType,
            "startingCash" to model.startingCash,
            "commChannel" to model.commChannel,
            "breakList" to if (model.breakList != null) ArrayList<HashMap<String, Any?>>().apply {
                // Each break is converted through a fresh CBEmpBreak, and the order of the list is
                // kept.
                model.breakList?.forEach {
                    add(CBEmpBreak().getHashMapFromObject(it))
                }
            } else null
        ).apply { values.removeAll(sequenceOf(null)) }
    }
}
