/*
 * Converts an account record between a string-keyed map and a mutable data class.
 * getObjectFromDictonary copies each recognised key into the receiver's fields.
 * getHashMapFromObject writes the same sixteen keys back out, so its output can be fed back into
 * the first method. Absent keys leave the defaults: empty strings and lists, status 1, isPurged 0.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBAccount(
    var accountID: String = "",
    var parentAccount: String = "",
    var name: String = "",
    var logo: String = "",
    var addressList: ArrayList<String> = arrayListOf(),
    var contactList: ArrayList<String> = arrayListOf(),
    var locationList: ArrayList<String> = arrayListOf(),
    var billingAccountID: String = "",
    var status: Int = 1,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var docType: String = "",
    var commChannel: String = "",
    var isPurged: Int = 0
) {

    /**
     * Fills the receiver in place. A key that is missing or holds a value of another type is
     * skipped, keeping the field's previous value, so calling this on an existing object merges
     * rather than resets.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBAccount {
        (dict["accountID"] as? String)?.let {
            this.accountID = it
        }
        (dict["parentAccount"] as? String)?.let {
            this.parentAccount = it
        }
        (dict["name"] as? String)?.let {
            this.name = it
        }
        (dict["logo"] as? String)?.let {
            this.logo = it
        }
        (dict["addressList"] as? ArrayList<String>)?.let {
            this.addressList = it
        }
        (dict["contactList"] as? ArrayList<String>)?.let {
            this.contactList = it
        }
        (dict["locationList"] as? ArrayList<String>)?.let {
            this.locationList = it
        }
        (dict["billingAccountID"] as? String)?.let {
            this.billingAccountID = it
        }
        // Numeric fields go through the helpers instead of a cast, and a null result keeps the
        // current value; for example, status stays 1 on a fresh object.
        fromAnyToInt(dict["status"])?.let {
            this.status = it
        }
        fromAnyToDouble(dict["dateCreated"])?.let {
            this.dateCreated = it
        }
        (dict["createdBy"] as? String)?.let {
            this.createdBy = it
        }
        fromAnyToDouble(dict["dateModified"])?.let {
            this.dateModified = it
        }
        (dict["modifiedBy"] as? String)?.let {
            this.modifiedBy = it
        }
        (dict["docType"] as? String)?.let {
            this.docType = it
        }
        (dict["commChannel"] as? String)?.let {
            this.commChannel = it
        }
        fromAnyToInt(dict["isPurged"])?.let {
                this.isPurged = it
        }
         return this
    }

    /**
     * Reads from the model argument, not the receiver. Lists are put in by reference, and a null
     * dateCreated or dateModified becomes a null entry.
     */
    fun getHashMapFromObject(model: CBAccount): HashMap<String, Any?> {
        return hashMapOf<String, Any?>(
            "accountID" to model.accountID,
            "parentAccount" to model.parentAccount,
            "name" to model.name,
            "logo" to model.logo,
            "addressList" to model.addressList,
            "contactList" to model.contactList,
            "locationList" to model.locationList,
            "billingAccountID" to model.billingAccountID,
            "status" to model.status,
            "dateCreated" to model.dateCreated,
            "createdBy" to model.createdBy,
            "dateModified" to model.dateModified,
            "modifiedBy" to model.modifiedBy,
            "docType" to model.docType,
            "commChannel" to model.commChannel,
            "isPurged" to model.isPurged
        )
    }

}
