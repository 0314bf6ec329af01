/*
 * CBUserAuth converts a user's authentication record between a string-keyed map and typed Kotlin
 * fields. getObjectFromDictonary copies recognised keys from a map into the instance it is called
 * on. getHashMapFromObject writes every field of a given instance back under the same key names,
 * so a map produced by one can be read by the other. Each field starts with a default such as an
 * empty string, 0 or status 1, and keeps it unless the map supplies a usable value.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBUserAuth (

    var userID: String = "",
    var emailID: String = "",
    var password: String = "",
    var addressID: String = "",
    var contactID: String = "",
    var locationList: ArrayList<String> = arrayListOf(),
    var status: Int = 1,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var lastLogin: String = "",
    var allowedAttempts: Int = 0,
    var lockEffectivePeriod: Int = 0,
    var locked: Int = 0,
    var isDeleted: Int = 0,
    var isNotify: Int = 0,
    var docType: String = "",
    var commChannel: String = "",
    var isPurged: Int = 0

)
{

    // Fills this instance from the map and returns it
    fun getObjectFromDictonary(dict: Map<String,Any>): CBUserAuth {

        // model is the receiver itself rather than a copy, so every assignment below changes the
        // caller's object. A key that is missing or has the wrong type leaves that field's current
        // value in place.
        var model = this

        if (dict["userID"] is String) {
            model.userID = dict["userID"] as String
        }
        if (dict["emailID"] is String) {
            model.emailID = dict["emailID"] as String
        }
        if (dict["password"] is String) {
            model.password = dict["password"] as String
        }
        if (dict["addressID"] is String) {
            model.addressID = dict["addressID"] as String
        }
        if (dict["contactID"] is String) {
            model.contactID = dict["contactID"] as String
        }
        // Only the outer ArrayList type is checked. Because of generic erasure, the cast on the
        // next line does not verify that the elements are Strings.
        if (dict["locationList"] is ArrayList<*>)
        {
            model.locationList = dict["locationList"] as ArrayList<String>
        }
        // The work happens inside also: the converted value is assigned only when it is non-null,
        // and the if body is empty. For example, if the converter returns null, dateCreated keeps
        // its earlier value.
        if (fromAnyToDouble(dict["dateCreated"]).also { value -> value?.let { model.dateCreated = value}  } != null){}
        // A null status is skipped here, so the default status of 1 survives an explicit null in
        // the map.
        if (dict["status"] != null)
        {
            if (fromAnyToInt(dict["status"]).also { value -> value?.let { model.status = value}  } != null){}
        }
        if (fromAnyToDouble(dict["dateCreated"]).also { value -> value?.let { model.dateCreated = value}  } != null){}
        if (dict["createdBy"] is String)
        {
            model.createdBy = dict["createdBy"] as String
        }
        if (fromAnyToDouble(dict["dateModified"]).also { value -> value?.let { model.dateModified = value}  } != null){}
        if (dict["modifiedBy"] is String)
        {
            model.modifiedBy = dict["modifiedBy"] as String
        }
        if (dict["lastLogin"] is String)
        {
            model.lastLogin = dict["lastLogin"] as String
        }
        if (fromAnyToInt(dict["allowedAttempts"]).also { value -> value?.let { model.allowedAttempts = value}  } != null){}
        if (fromAnyToInt(dict["lockEffectivePeriod"]).also { value -> value?.let { model.lockEffectivePeriod = value}  } != null){}
        if (fromAnyToInt(dict["locked"]).also { value -> value?.let { model.locked = value}  } != null){}
        if (fromAnyToInt(dict["isDeleted"]).also { value -> value?.let { model.isDeleted = value}  } != null){}
        if (fromAnyToInt(dict["isNotify"]).also { value -> value?.let { model.isNotify = value}  } != null){}
        if (dict["docType"] is String)
        {
            model.docType = dict["docType"] as String
        }
        if (dict["commChannel"] is String)
        {
            model.commChannel = dict["commChannel"] as String
        }
        if (fromAnyToInt(dict["isPurged"]).also { value -> value?.let { model.isPurged = value}  } != null){}

        return model
    }

    /**
     * This reads from the model parameter, not from this. The map value type is Any? because
     * dateCreated and dateModified are nullable Doubles. locationList is stored as the same list
     * reference, so changes to it also show up in the map.
     */
    fun getHashMapFromObject(model: CBUserAuth): HashMap<String, Any?>{

        var temp = HashMap<String, Any?>()

        temp["userID"] = model.userID
        temp["emailID"] = model.emailID
        temp["password"] = model.password
        temp["addressID"] = model.addressID
        temp["contactID"] = model.contactID
        temp["locationList"] = model.locationList
        temp["status"] = model.status
        temp["dateCreated"] = model.dateCreated
        temp["createdBy"] = model.createdBy
        temp["dateModified"] = model.dateModified
        temp["modifiedBy"] = model.modifiedBy
        temp["lastLogin"] = model.lastLogin
        temp["allowedAttempts"] = model.allowedAttempts
        temp["lockEffectivePeriod"] = model.lockEffectivePeriod
        temp["locked"] = model.locked
        temp["isDeleted"] = model.isDeleted
        temp["isNotify"] = model.isNotify
        temp["docType"] = model.docType
        temp["commChannel"] = model.commChannel
        temp["isPurged"] = model.isPurged

        return temp

    }
}
