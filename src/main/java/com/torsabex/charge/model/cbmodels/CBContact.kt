/*
 * Holds one contact record and converts it to and from string-keyed maps. getObjectFromDictonary
 * overwrites fields on an existing instance from a map and returns that same instance, so a
 * default-constructed CBContact can be filled in one call. getHashMapFromObject goes the other way
 * for any given contact and drops null values. Both methods use the same key names, and neither
 * reads nor writes commChannel.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

/**
 * commChannel takes whatever MPLocationManager.commChannel holds when the instance is constructed.
 * status defaults to 1 and both dates to 0.0 rather than null.
 */
data class CBContact (
    var contactID: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var emailID: String? = null,
    var homePhone: String? = null,
    var cellPhone: String? = null,
    var workPhone: String? = null,
    var fax: String? = null,
    var alternatePhone: String? = null,
    var addressID: String = "",
    var locationID: String = "",
    var comment: String? = null,
    var status: Int = 1,
    var doNotCall: Int? = null,
    var emailOptOut: Int? = null,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var docType: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var contactType: String? = null
) {

    /**
     * A key is applied only when it is present and of the expected kind; otherwise the current
     * value stays. A null in the map therefore never clears a nullable field. The method returns
     * this, not a copy.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBContact {
        this.contactID = dict["contactID"] as? String ?: this.contactID
        this.firstName = dict["firstName"] as? String ?: this.firstName
        this.lastName = dict["lastName"] as? String ?: this.lastName
        this.emailID = dict["emailID"] as? String ?: this.emailID
        this.homePhone = dict["homePhone"] as? String ?: this.homePhone
        this.cellPhone = dict["cellPhone"] as? String ?: this.cellPhone
        this.workPhone = dict["workPhone"] as? String ?: this.workPhone
        this.fax = dict["fax"] as? String ?: this.fax
        this.alternatePhone = dict["alternatePhone"] as? String ?: this.alternatePhone
        this.addressID = dict["addressID"] as? String ?: this.addressID
        this.locationID = dict["locationID"] as? String ?: this.locationID
        this.comment = dict["comment"] as? String ?: this.comment
        // Numeric fields pass through fromAnyToInt or fromAnyToDouble. A null result from them
        // keeps the existing value, just as a missing string key does.
        this.status = (dict["status"] as? Any).fromAnyToInt() ?: this.status
        this.doNotCall = (dict["doNotCall"] as? Any).fromAnyToInt() ?: this.doNotCall
        this.emailOptOut = (dict["emailOptOut"] as? Any).fromAnyToInt() ?: this.emailOptOut
        this.dateCreated = (dict["dateCreated"] as? Any).fromAnyToDouble() ?: this.dateCreated
        this.createdBy = dict["createdBy"] as? String ?: this.createdBy
        this.dateModified = (dict["dateModified"] as? Any).fromAnyToDouble() ?: this.dateModified
        this.modifiedBy = dict["modifiedBy"] as? String ?: this.modifiedBy
        this.docType = dict["docType"] as? String ?: this.docType
        this.isPurged = (dict["isPurged"] as? Any).fromAnyToInt() ?: this.isPurged
        this.contactType = dict["contactType"] as? String ?: this.contactType
        return this
    }

    /**
     * Reads from model, not from this, so any instance can serialize another.
     */
    fun getHashMapFromObject(model: CBContact): HashMap<String,Any?> {

        val dict: Map<String,Any?> = mapOf("contactID" to model.contactID,
            "firstName" to model.firstName,
            "lastName" to model.lastName,
            "emailID" to model.emailID,
            "homePhone" to model.homePhone,
            "cellPhone" to model.cellPhone,
            "workPhone" to model.workPhone,
            "fax" to model.fax,
            "alternatePhone" to model.alternatePhone,
            "addressID" to model.addressID,
            "locationID" to model.locationID,
            "comment" to model.comment,
            "status" to model.status,
            "doNotCall" to model.doNotCall,
            "emailOptOut" to model.emailOptOut,
            "dateCreated" to model.dateCreated,
            "createdBy" to model.createdBy,
            "dateModified" to model.dateModified,
            "modifiedBy" to model.modifiedBy,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "contactType" to model.contactType,
            "contactType" to model.contactType)
        // mapOf gives a read-only map, so it is copied into a HashMap to allow the null removal
        // below.
        val map = HashMap(dict)
        // Drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // Example: if emailID is the only optional string set, the result has an emailID key but
        // no fax, comment or phone keys. status and isPurged are non-nullable, so they stay in
        // every result.
        return map
    }


}
