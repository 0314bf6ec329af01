/*
 * Converts a privilege record between a typed Kotlin object and a string-keyed map, in both
 * directions. getObjectFromDictonary fills an existing instance from a map, and
 * getHashMapFromObject builds a new map from a given instance using the same seventeen keys, so a
 * map written by one can be read back by the other.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.CBModelObjects

/**
 * Every property has a default. A freshly built instance starts with status 1, commChannel "0",
 * isPurged 0, both dates 0.0 and docType set to the privilege document type.
 */
data class CBPrivilege(
    var privilegeID: String = "",
    var name: String = "",
    var accessLevel: String = "",
    var type: String = "",
    var desc: String = "",
    var status: Int = 1,
    var locationID: String = "",
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var displayName: String = "",
    var docType: String = CBModelObjects.CB_DocType_Privilege,
    var commChannel: String = "0",
    var isPurged: Int = 0,
    var module: String = "",
    var value: Int = 0) {



    /**
     * Changes this instance in place and returns it for chaining. A key that is absent, or whose
     * value is not a String, leaves that property unchanged. For example, a "status" given as the
     * text "x" updates status only if fromAnyToInt returns a non-null value for it.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBPrivilege {
        (dict["privilegeID"] as? String)?.let { privilegeID = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["accessLevel"] as? String)?.let { accessLevel = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["type"] as? String)?.let { type = it }
        (dict["desc"] as? String)?.let { desc = it }
        // A null result from the helper keeps the current status, which is 1 by default.
        dict["status"].fromAnyToInt()?.let { status = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        dict["dateModified"].fromAnyToDouble()?.let { dateModified = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        (dict["displayName"] as? String)?.let { displayName = it }
        (dict["docType"] as? String)?.let { docType = it }
        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }
        (dict["module"] as? String)?.let { module = it }
        dict["value"].fromAnyToInt()?.let { value = it }

        return this
    }


    /**
     * Reads from the model argument, not from this. Each call returns a new HashMap. A null date
     * is stored as a null value under its key rather than being left out.
     */
    fun getHashMapFromObject(model: CBPrivilege): HashMap<String, Any?> {

        val mHashMap = HashMap<String, Any?>()
        val mModel = model

        mHashMap["privilegeID"] = mModel.privilegeID
        mHashMap["name"] = mModel.name
        mHashMap["accessLevel"] = mModel.accessLevel
        mHashMap["type"] = mModel.type
        mHashMap["desc"] = mModel.desc
        mHashMap["status"] = mModel.status
        mHashMap["locationID"] = mModel.locationID
        mHashMap["dateCreated"] = mModel.dateCreated
        mHashMap["createdBy"] = mModel.createdBy
        mHashMap["dateModified"] = mModel.dateModified
        mHashMap["modifiedBy"] = mModel.modifiedBy
        mHashMap["displayName"] = mModel.displayName
        mHashMap["docType"] = mModel.docType
        mHashMap["commChannel"] = mModel.commChannel
        mHashMap["isPurged"] = mModel.isPurged
        mHashMap["module"] = mModel.module
        mHashMap["value"] = mModel.value

        return mHashMap
    }

}
