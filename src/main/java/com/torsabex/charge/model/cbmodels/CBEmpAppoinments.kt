/*
 * Converts an employee appointment between a string-keyed map and its fields:
 * getObjectFromDictonary copies recognised keys onto this instance and returns it, and
 * getHashMapFromObject builds a new map from whichever instance is passed in. The commChannel
 * field is neither read from nor written to the map.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default is read from MPLocationManager each time an instance is built without
 * that argument.
 */
data class CBEmpAppoinments(var locationID:String="",var  commChannel:String=MPLocationManager.commChannel ,
                            var empID:String="",
                             var empName:String="",
                             var  phoneNumber:String="",
                             var firstName:String="",
                             var lastName:String="",
                             var description:String="",
                             var startTime: Double?=0.0,
                             var startDate: Double?=0.0,
                             var endTime: Double?=0.0,
                             var endDate: Double?=0.0,
                             var smsNotification:String="",
                             var emailNotification:String="",
                             var status:Int=0,
                             var docType:String= CBModelObjects.CB_DocType_Appointment)
{
    /**
     * Mutates this instance in place and returns it, so calling it on a fresh instance yields a
     * filled object. Keys absent from dict leave the field as it was.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>):CBEmpAppoinments
    {

        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["empID"] as? String)?.let { empID = it }
        (dict["empName"] as? String)?.let { empName = it }
        (dict["phoneNumber"] as? String)?.let { phoneNumber = it }
        (dict["firstName"] as? String)?.let { firstName = it }
        (dict["lastName"] as? String)?.let { lastName = it }
        (dict["description"] as? String)?.let { description = it }
        // Time and status values go through the fromAnyToDouble and fromAnyToInt helpers rather
        // than a cast. Whenever a helper returns null, the field is left unchanged.
        dict["startTime"].fromAnyToDouble()?.let { startTime = it }
        dict["startDate"].fromAnyToDouble()?.let { startDate = it }
        dict["endTime"].fromAnyToDouble()?.let { endTime = it }
        dict["endDate"].fromAnyToDouble()?.let { endDate = it }
        (dict["smsNotification"] as? String)?.let { smsNotification = it }
        (dict["emailNotification"] as? String)?.let { emailNotification = it }
        dict["status"].fromAnyToInt()?.let { status = it }
        (dict["docType"] as? String)?.let { docType = it }

        return this
    }

    /**
     * Reads every field from model, not from this. The four time fields are nullable, so their
     * keys may map to null.
     */
    fun getHashMapFromObject(model: CBEmpAppoinments): HashMap<String, Any?> {

        var hashMap = hashMapOf<String,Any?>()

        hashMap["locationID"] = model.locationID
        hashMap["empID"] = model.empID
        hashMap["empName"] = model.empName
        hashMap["phoneNumber"] = model.phoneNumber
        hashMap["firstName"] = model.firstName
        hashMap["lastName"] = model.lastName
        hashMap["description"] = model.description
        hashMap["startTime"] = model.startTime
        hashMap["startDate"] = model.startDate
        hashMap["endTime"] = model.endTime
        hashMap["endDate"] = model.endDate
        hashMap["smsNotification"] = model.smsNotification
        hashMap["emailNotification"] = model.emailNotification
        hashMap["status"] = model.status
        hashMap["docType"] = model.docType

        return hashMap

    }
}
