/*
 * Holds one employee-detail record and converts it between a string-keyed map and typed
 * properties. getObjectFromDictonary overwrites this instance's properties from a map and returns
 * the same instance, so a default object can be built and then filled in one expression.
 * getHashMapFromObject writes a given model into a new map. Both methods use the property names as
 * keys, so a map produced by one can be read back by the other.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The defaults describe a new record: status starts at 1, numbers at zero and lists at null.
 * commChannel and locationID are read from MPLocationManager when each instance is constructed,
 * not when it is serialized.
 */
data class CBEmployeeDetail (
        var additionalData: String = "",
        var createdBy : String = "",
        var dateCreated : Double? = 0.0,
        var dateHire : Double? = 0.0,
        var dateModified : Double? = 0.0,
        var dateTerminated : Double? = 0.0,
        var deptID : String = "",
        var docType : String = CBModelObjects.CB_DocType_EmployeeDetail,
        var commChannel : String = MPLocationManager.commChannel,
        var locationID : String = MPLocationManager.locationID,
        var isPurged : Int = 0,
        var empID : String = "",
        var empScore : Int = 0,
        var externalID : String = "",
        var fileNumber : Int = 0,
        var hourlyRate : Double? = 0.0,
        var jobType : String = "",
        var modifiedBy : String = "",
        var roleAssociationList : ArrayList<String>? = null,
        var payFrequency : String = "",
        var salary : Double? = 0.0,
        var ssn : String = "",
        var status : Int = 1,
        var directReporting : ArrayList<String>? = null,
        var additionalReportList: ArrayList<String>? = null) {

    /**
     * A key is applied only when it is present and yields a value of the expected type, so missing
     * or mismatched keys leave the current value as it is. For example, {"empScore": 5} changes
     * only empScore, and status stays 1. The map itself is never written.
     */
    fun getObjectFromDictonary(dict : Map<String,Any>) : CBEmployeeDetail {
        (dict["additionalData"] as? String)?.apply {
            additionalData = this
        }
        (dict["createdBy"] as? String)?.apply {
            createdBy = this
        }
        // Numeric properties go through fromAnyToDouble or fromAnyToInt rather than a plain cast.
        // When the helper returns null, the old value is kept, so a null in the map never clears a
        // date.
        dict["dateCreated"] .fromAnyToDouble()?.apply {
            dateCreated = this
        }
        dict["dateHire"].fromAnyToDouble()?.apply {
            dateHire = this
        }
        dict["dateModified"].fromAnyToDouble()?.apply {
            dateModified = this
        }
        (dict["modifiedBy"] as? String)?.apply {
            modifiedBy = this
        }
        dict["dateTerminated"].fromAnyToDouble()?.apply {
            dateTerminated = this
        }
        (dict["deptID"] as? String)?.apply {
            deptID = this
        }
        (dict["docType"]as? String)?.apply {
            docType = this
        }
        (dict["commChannel"]as? String)?.apply {
            commChannel = this
        }
        dict["isPurged"].fromAnyToInt()?.apply {
            isPurged = this
        }
        (dict["empID"] as? String)?.apply {
            empID = this
        }
        dict["empScore"].fromAnyToInt()?.apply {
            empScore = this
        }
        (dict["externalID"] as? String)?.apply {
            externalID = this
        }
        dict["fileNumber"].fromAnyToInt()?.apply {
            fileNumber = this
        }
        dict["hourlyRate"].fromAnyToDouble()?.apply {
            hourlyRate = this
        }
        (dict["jobType"] as? String)?.apply {
            jobType = this
        }
        (dict["locationID"]as? String)?.apply {
            locationID = this
        }
        (dict["modifiedBy"]as? String)?.apply {
            modifiedBy = this
        }
        (dict["roleAssociationList"]as? ArrayList<String>)?.apply {
            roleAssociationList = this
        }
        (dict["payFrequency"]as? String)?.apply {
            payFrequency = this
        }
        dict["salary"].fromAnyToDouble()?.apply {
            salary = this
        }
        (dict["ssn"]as? String)?.apply {
            ssn = this
        }
        dict["status"].fromAnyToInt()?.apply {
            status = this
        }
        (dict["directReporting"] as? ArrayList<String>)?.apply {
            directReporting = this
        }
        (dict["additionalReportList"]as? ArrayList<String>)?.apply {
            additionalReportList = this
        }

        // Returning this, not a copy, means the caller's object is the one that was mutated.
        return this
    }

    /**
     * The properties are read from the model argument, not from this, so any instance can
     * serialize another.
     */
    fun getHashMapFromObject(model : CBEmployeeDetail) : HashMap<String,Any?> {
        val dict = HashMap<String,Any?>()
        dict["additionalData"] = model.additionalData
        dict["createdBy"] = model.createdBy
        dict["dateCreated"] = model.dateCreated
        dict["dateHire"] =model.dateHire
        dict["dateModified"] = model.dateModified
        dict["dateTerminated"] = model.dateTerminated
        dict["deptID"] = model.deptID
        dict["isPurged"] = model.isPurged
        dict["empID"] = model.empID
        dict["docType"] = model.docType
        dict["empScore"] = model.empScore
        dict["externalID"] = model.externalID
        dict["fileNumber"] = model.fileNumber
        dict["hourlyRate"] = model.hourlyRate
        dict["jobType"] = model.jobType
        dict["modifiedBy"] = model.modifiedBy
        dict["roleAssociationList"] = model.roleAssociationList
        dict["payFrequency"]= model.payFrequency
        dict["salary"] = model.salary
        dict["ssn"] = model.ssn
        dict["status"] = model.status
        dict["directReporting"] = model.directReporting
        dict["additionalReportList"] = model.additionalReportList
        dict["commChannel"]=model.commChannel
        dict["locationID"]=model.locationID

        // Remove null values
        dict.values.removeAll { it == null }
        // Entries with null values, such as a null salary or directReporting, were removed just
        // above. The map therefore holds those keys only when they are set, and reading it back
        // treats them as absent, so the defaults are kept.
        return dict
    }

}
