/*
 * Holds one vendor record as a mutable data class and converts it to and from string-keyed maps.
 * Reading a map updates an existing instance in place, field by field. Writing builds a fresh
 * HashMap from whichever instance is passed in, which need not be the receiver. Both directions
 * use the property names as keys, so a map from one method can be fed back to the other.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default is evaluated whenever an instance is built without that argument, so it
 * takes MPLocationManager's value at that moment; new vendors also default to status 1 and the
 * vendor docType constant.
 */
data class CBVendor(
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var commission: Double? = 0.0,
    var company: String = "",
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String =  CBModelObjects.CB_DocType_Vendor,
    var locationID: String = "",
    var minimumOrder: Int = 0,
    var modifiedBy: String = "",
    var netTerms: String = "",
    var note: String = "",
    var status: Int = 1,
    var taxID: String = "",
    var taxPercentage: Double? = 0.0,
    var vendorID: String = "",
    var vendorNumber: String = "",
    var website: String = ""
) {
    // Only keys that are present and convertible overwrite the current values.
    fun getObjectFromDictonary(dict: Map<String, Any>): CBVendor {
        // The receiver itself is changed and returned, not a copy, so anyone holding this instance
        // sees the updates.
        val model = this
        // Numeric fields go through the conversion helpers rather than a cast, and a field is set
        // only when its helper yields a non-null result.
        dict["isPurged"].fromAnyToInt()?.let { model.isPurged = it }
        dict["commission"].fromAnyToDouble()?.let { model.commission = it }
        (dict["company"] as? String)?.let { model.company = it }
        (dict["createdBy"] as? String)?.let { model.createdBy = it }
        dict["dateCreated"].fromAnyToDouble()?.let { model.dateCreated = it }
        dict["dateModified"].fromAnyToDouble()?.let { model.dateModified = it }
        (dict["docType"] as? String)?.let { model.docType = it }
        (dict["commChannel"] as? String)?.let { model.commChannel = it }
        (dict["locationID"] as? String)?.let { model.locationID = it }
        (dict["modifiedBy"] as? String)?.let { model.modifiedBy = it }
        dict["minimumOrder"].fromAnyToInt()?.let { model.minimumOrder = it }
        (dict["modifiedBy"] as? String)?.let { model.modifiedBy = it }
        (dict["netTerms"] as? String)?.let { model.netTerms = it }
        (dict["note"] as? String)?.let { model.note = it }
        dict["status"].fromAnyToInt()?.let { model.status = it }
        (dict["taxID"] as? String)?.let { model.taxID = it }
        dict["taxPercentage"].fromAnyToDouble()?.let { model.taxPercentage = it }
        (dict["vendorID"] as? String)?.let { model.vendorID = it }
        (dict["vendorNumber"] as? String)?.let { model.vendorNumber = it }
        (dict["website"] as? String)?.let { model.website = it }
        // A String field whose key holds another type is skipped by the safe cast; for example, a
        // map with only a String under "website" changes just website.
        return model
        }

   /**
    * This reads from the model argument, not from this, so vendor.getHashMapFromObject(other)
    * returns other's values.
    */
   fun getHashMapFromObject(model: CBVendor): HashMap<String, Any?> {
       val returnMap = HashMap<String, Any?>()
       returnMap["isPurged"] = model.isPurged
       // Null Doubles are stored as null entries rather than left out, so the result has all
       // nineteen keys whatever the field values.
       returnMap["commission"] = model.commission
       returnMap["company"] = model.company
       returnMap["createdBy"] = model.createdBy
       returnMap["dateCreated"] = model.dateCreated
       returnMap["dateModified"] = model.dateModified
       returnMap["docType"] = model.docType
       returnMap["locationID"] = model.locationID
       returnMap["minimumOrder"] = model.minimumOrder
       returnMap["modifiedBy"] = model.modifiedBy
       returnMap["netTerms"] = model.netTerms
       returnMap["note"] = model.note
       returnMap["status"] = model.status
       returnMap["taxID"] = model.taxID
       returnMap["taxPercentage"] = model.taxPercentage
       returnMap["vendorID"] = model.vendorID
       returnMap["vendorNumber"] = model.vendorNumber
       returnMap["website"] = model.website
       returnMap["commChannel"] = model.commChannel
       return returnMap
   }
}
