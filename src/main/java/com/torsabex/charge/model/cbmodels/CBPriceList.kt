/*
 * Converts a price list document between a string-keyed map and a mutable data class.
 * getObjectFromDictonary copies known keys into an instance, and getHashMapFromObject writes the
 * same twelve keys back, so reading a map and then writing it keeps those fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.CBModelObjects

data class CBPriceList(

    var commChannel: String = MPSSOManager.getCommChannelForDocType(CBModelObjects.CB_DocType_PriceList),
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_PriceList,
    var endDate: Double? = null,
    var excludedItemList: ArrayList<String>? = null,
    var locationID: String = "",
    var name: String = "",
    var priceListID: String = "",
    var startDate: Double? = null,
    var status: Int = 1

) {
    /**
     * Changes and returns this instead of building a new object. A key that is missing or fails
     * its conversion leaves its field as it was, so a map holding only name = "Retail" changes
     * name while status stays 1 and dateCreated stays 0.0.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBPriceList {
        fromAnyToInt(dict["isPurged"])?.let {
           isPurged = it
        }

        fromAnyToDouble(dict["dateCreated"])?.let {
            dateCreated = it
        }

        fromAnyToDouble(dict["dateModified"])?.let {
            dateModified = it
        }

        (dict["docType"] as? String)?.let {
            docType = it
        }

        fromAnyToDouble(dict["endDate"])?.let {
            endDate = it
        }

        (dict["excludedItemList"] as? ArrayList<String>)?.let {
            // The cast checks only for ArrayList because element types are erased, so entries that
            // are not Strings are not rejected here.
            excludedItemList = it
        }

        (dict["locationID"] as? String)?.let {
            locationID = it
        }

        (dict["commChannel"] as? String)?.let {
            commChannel = it
        }

        (dict["name"] as? String)?.let {
            name = it
        }

        (dict["priceListID"] as? String)?.let {
            priceListID = it
        }

        fromAnyToDouble(dict["startDate"])?.let {
           startDate = it
        }

        fromAnyToInt(dict["status"])?.let {
            status = it
        }

        return this
    }

    /**
     * Reads from the model argument, not from this. Every key is written even when its value is
     * null, so unset dates or lists appear as explicit null entries.
     */
    fun getHashMapFromObject(model: CBPriceList): HashMap<String, Any?>{

        val docModelDoc = HashMap<String, Any?>()

        docModelDoc["isPurged"] = model.isPurged
        docModelDoc["dateCreated"] = model.dateCreated
        docModelDoc["dateModified"] = model.dateModified
        docModelDoc["docType"] = model.docType
        docModelDoc["endDate"] = model.endDate
        docModelDoc["excludedItemList"] = model.excludedItemList
        docModelDoc["locationID"] = model.locationID
        docModelDoc["name"] = model.name
        docModelDoc["priceListID"] = model.priceListID
        docModelDoc["startDate"] = model.startDate
        docModelDoc["status"] = model.status
        docModelDoc["commChannel"] = model.commChannel

        return docModelDoc
    }


}
