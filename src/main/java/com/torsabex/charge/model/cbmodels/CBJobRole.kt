/*
 * Maps a job role to and from a key-value map. Reading updates the receiver in place, taking each
 * key only when its value has the expected type and otherwise keeping the current field. Writing
 * emits all fourteen keys, including null dates. A new object starts with status 1, isPurged 0,
 * the job-role document type and the channel the location manager holds when the object is built.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBJobRole(
    var roleID: String = "",
    var name: String = "",
    var desc: String = "",
    var privilegeList: ArrayList<String> = arrayListOf(),
    var parentRoleList: ArrayList<String> = arrayListOf(),
    var status: Int = 1,
    var locationID: String = "",

    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",

    var docType: String = CBModelObjects.CB_DocType_JobRole,
    var commChannel: String = MPLocationManager.commChannel,


    var isPurged: Int = 0
    ) {

    //-Get Object from Dictionary
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBJobRole {
        // The receiver itself is changed and returned, so any caller holding this object sees the
        // new values.
        var jobRole = this

        jobRole.roleID = dict["roleID"] as? String ?: jobRole.roleID
        jobRole.name = dict["name"] as? String ?: jobRole.name
        jobRole.desc = dict["desc"] as? String ?: jobRole.desc
        // The cast checks only that the value is an ArrayList; the element types are not checked
        // at runtime, so the list is kept as it is.
        jobRole.privilegeList = dict["privilegeList"] as? ArrayList<String> ?: jobRole.privilegeList
        jobRole.parentRoleList = dict["parentRoleList"] as? ArrayList<String> ?: jobRole.parentRoleList
        // A null result from the integer helper keeps the current value; for example, a missing
        // status stays 1 on a new object.
        jobRole.status = fromAnyToInt(dict["status"]) ?: jobRole.status
        jobRole.locationID = dict["locationID"] as? String ?: jobRole.locationID
        jobRole.commChannel = dict["commChannel"] as? String ?: jobRole.commChannel

        jobRole.dateCreated = fromAnyToDouble(dict["dateCreated"]) ?: jobRole.dateCreated
        jobRole.createdBy = dict["createdBy"] as? String ?: jobRole.createdBy
        jobRole.dateModified = fromAnyToDouble(dict["dateModified"]) ?: jobRole.dateModified
        jobRole.modifiedBy = dict["modifiedBy"] as? String ?: jobRole.modifiedBy

        jobRole.docType = dict["docType"] as? String ?: jobRole.docType
        jobRole.isPurged = fromAnyToInt(dict["isPurged"]) ?: jobRole.isPurged

        return jobRole
    }

    //- Get HashMap from Data Object
    fun getHashMapFromObject(model: CBJobRole): HashMap<String, Any?> {
        var hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
        hashMap.set("roleID", model.roleID as Any)
        hashMap.set("name", model.name as Any)
        hashMap.set("desc", model.desc as Any)
        hashMap.set("privilegeList", model.privilegeList as Any)
        hashMap.set("parentRoleList", model.parentRoleList as Any)
        hashMap.set("status", model.status as Any)
        hashMap.set("locationID", model.locationID as Any)
        // The dates can be null and are written as null entries, while CBItemStockHistory drops
        // its null values before returning its map.
        hashMap.set("dateCreated", model.dateCreated)
        hashMap.set("createdBy", model.createdBy as Any)
        hashMap.set("dateModified", model.dateModified)
        hashMap.set("modifiedBy", model.modifiedBy as Any)
        hashMap.set("docType", model.docType as Any)
        hashMap.set("isPurged", model.isPurged as Any)
        hashMap.set("commChannel", model.commChannel as Any)

        return hashMap
    }
}
