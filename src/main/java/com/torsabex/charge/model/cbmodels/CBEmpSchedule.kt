/*
 * Converts an employee schedule record between a string-keyed dictionary and a typed model.
 * getObjectFromDictonary copies recognized keys into the receiver, and getHashMapFromObject builds
 * the reverse map from the model passed to it.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

/**
 * commChannel's default is read from MPLocationManager when each instance is built, and blockTime
 * stays null until a dictionary supplies a list.
 */
data class CBEmpSchedule  (
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var empID: String = "",
    var weekDays: ArrayList<Int> = ArrayList(),
    var timeSlots: ArrayList<String> = ArrayList(),
    var blockTime: ArrayList<CBEmpBlockTime>? = null,
    var status: Int = 0,
    var docType: String = "",
){

    // Fills this instance from the given dictionary and returns it.
    fun getObjectFromDictonary(dict: Map<String, Any>): CBEmpSchedule {
        // Mutates and returns the receiver itself, so a key that is missing or has the wrong type
        // keeps its current value.
        val model = this
        (dict["locationID"] as? String)?.let {
            model.locationID = it
        }
        (dict["empID"] as? String)?.let {
            model.empID = it
        }
        (dict["weekDays"] as? ArrayList<Int>)?.let {
            model.weekDays = it
        }
        (dict["timeSlots"] as? ArrayList<String>)?.let {
            model.timeSlots = it
        }
        (dict["blockTime"] as? ArrayList<Map<String,Any>>)?.let { list ->

            model.blockTime = ArrayList()
            // Each entry is parsed into a new CBEmpBlockTime, and any earlier blockTime list is
            // discarded.
            list.forEach {
                model.blockTime!!.add(CBEmpBlockTime().getObjectFromDictonary(it))
            }
        }
        (fromAnyToInt(dict["status"]))?.let {
            model.status = it
        }
        (dict["docType"] as? String)?.let {
            model.docType = it
        }
        (dict["commChannel"] as? String)?.let {
            model.commChannel = it
        }

        return model
    }

    /**
     * Reads the argument, not the receiver, and stores blockTime as CBEmpBlockTime objects or null
     * rather than as maps.
     */
    fun getHashMapFromObject(model: CBEmpSchedule): HashMap<String, Any?> {
        return hashMapOf(
            "locationID" to model.locationID,
            "empID" to model.empID,
            "weekDays" to model.weekDays,
            "timeSlots" to model.timeSlots,
            "blockTime" to model.blockTime,
            "status" to model.status,
            "docType" to model.docType,
            "commChannel" to model.commChannel,
        )
    }
}
