/*
 * Converts customer note records between a string-keyed map and a mutable data class.
 * getObjectFromDictonary overlays map values onto an existing instance and returns that same
 * instance, so a freshly built object keeps its defaults for any key that is absent or of the
 * wrong type. getHashMapFromObject goes the other way: it writes the fields of the note passed in,
 * not the receiver, under the same key names, and drops the nullable fields that are unset.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default is read from MPLocationManager each time an instance is constructed, not
 * when a map is applied.
 */
data class CBCustomerNote(
    var isLookup: Int? = null,
    var isForPrint: Int? = null,
    var addToOrder: Int? = null,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var createdBy: String = "",
    var customerID: String = "",
    var dateCreated: Double? = 0.0,
    var description: String = "",
    var docType: String = CBModelObjects.CB_DocType_CustomerNotes,
    var locationID: String = "",
    var noteID: String = "",
    var status: Int = 1,
    var title: String = "",
    var empName: String = ""
) {
    /**
     * Each key is read on its own, so the result mixes map values with whatever the instance
     * already held.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCustomerNote {
        val addToOrderFromKey = fromAnyToInt(dict["isLookup"])
        if (addToOrderFromKey != null) {
            this.isLookup = addToOrderFromKey
        }

        val shouldPrintFromKey = fromAnyToInt(dict["isForPrint"])
        if (shouldPrintFromKey != null) {
            this.isForPrint = shouldPrintFromKey
        }

        val fromPrefHelperKey = fromAnyToInt(dict["addToOrder"])
        if (fromPrefHelperKey != null) {
            this.addToOrder = fromPrefHelperKey
        }

        val isPurgedFromKey = fromAnyToInt(dict["isPurged"])
        if (isPurgedFromKey != null) {
            this.isPurged = isPurgedFromKey
        }

        // String fields use a safe cast, so a non-string value, such as a number under
        // "customerID", is ignored rather than converted; the Int and Double fields go through the
        // helper functions instead.
        val createdByFromKey = dict["createdBy"] as? String
        if (createdByFromKey != null) {
            this.createdBy = createdByFromKey
        }

        val customerIDfromKey = dict["customerID"] as? String
        if (customerIDfromKey != null) {
            this.customerID = customerIDfromKey
        }

        // dateCreated is nullable but starts at 0.0, and only a non-null converted value replaces
        // it, so a map can never set it back to null.
        val dateCreatedFromKey = fromAnyToDouble(dict["dateCreated"])
        if (dateCreatedFromKey != null) {
            this.dateCreated = dateCreatedFromKey
        }

        val descriptionFromKey = dict["description"] as? String
        if (descriptionFromKey != null) {
            this.description = descriptionFromKey
        }

        val docTypeFromKey = dict["docType"] as? String
        if (docTypeFromKey != null) {
            this.docType = docTypeFromKey
        }

        val commChannelFromKey = dict["commChannel"] as? String
        if (commChannelFromKey != null) {
            this.commChannel = commChannelFromKey
        }

        val locationIDFromKey = dict["locationID"] as? String
        if (locationIDFromKey != null) {
            this.locationID = locationIDFromKey
        }

        val noteIDFromKey = dict["noteID"] as? String
        if (noteIDFromKey != null) {
            this.noteID = noteIDFromKey
        }

        val statusFromKey = fromAnyToInt(dict["status"])
        if (statusFromKey != null) {
            this.status = statusFromKey
        }

        val titleFromKey = dict["title"] as? String
        if (titleFromKey != null) {
            this.title = titleFromKey
        }

        val empNameFromKey = dict["empName"] as? String
        if (empNameFromKey != null) {
            this.empName = empNameFromKey
        }
        // Returning the receiver allows chaining, as in
        // CBCustomerNote().getObjectFromDictonary(map), and it means the caller's instance is
        // modified in place.
        return this
    }

    /**
     * The receiver's fields are not read here; every value comes from model.
     */
    fun getHashMapFromObject(model: CBCustomerNote): HashMap<String, Any?> {
        val dictionary = HashMap<String, Any?>()
        dictionary["isLookup"] = model.isLookup
        dictionary["isForPrint"] = model.isForPrint
        dictionary["addToOrder"] = model.addToOrder
        dictionary["isPurged"] = model.isPurged
        dictionary["createdBy"] = model.createdBy
        dictionary["customerID"] = model.customerID
        dictionary["dateCreated"] = model.dateCreated
        dictionary["description"] = model.description
        dictionary["docType"] = model.docType
        dictionary["locationID"] = model.locationID
        dictionary["noteID"] = model.noteID
        dictionary["status"] = model.status
        dictionary["title"] = model.title
        dictionary["empName"] = model.empName
        dictionary["commChannel"] = model.commChannel
        // Only isLookup, isForPrint, addToOrder and dateCreated can be null, so a note with
        // isLookup = null produces a map with no "isLookup" key. Empty strings such as title = ""
        // are kept.
        dictionary.values.removeAll { it == null }
        return dictionary
    }
}
