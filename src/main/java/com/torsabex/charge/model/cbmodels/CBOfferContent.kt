/*
 * Holds an offer-content document, including a nested list of content entries, and converts it to
 * and from a string-keyed map. Parsing fills the receiver in place and returns it, and it builds
 * each contentList entry through CBOfferContentData. Serialising reads its model argument and
 * turns those entries back into maps. commChannel takes MPLocationManager.commChannel when an
 * instance is created.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBOfferContent(
    var dateCreated: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_OfferContent,
    var commChannel: String = MPLocationManager.commChannel,
    var locationID: String = "",
    var appType: ArrayList<String> = arrayListOf(),
    var layoutID: String = "",
    var contentID: String = "",
    var status: Int? = null,
    var contentList: ArrayList<CBOfferContentData>? = null
) {
    @Suppress("UNCHECKED_CAST")
    fun getObjectFromDictonary(dict: Map<String, Any>): CBOfferContent {
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        if (dict["docType"] as? String != null) this.docType = dict["docType"] as String
        if (dict["locationID"] as? String != null) this.locationID = dict["locationID"] as String
        // The cast only checks that the value is an ArrayList, because generics are erased, so its
        // elements are not verified to be Strings here.
        if (dict["appType"] as? ArrayList<String> != null) this.appType =
            dict["appType"] as ArrayList<String>
        if (dict["layoutID"] as? String != null) this.layoutID = dict["layoutID"] as String
        if (dict["commChannel"] as? String != null) this.commChannel = dict["commChannel"] as String
        if (dict["contentID"] as? String != null) this.contentID = dict["contentID"] as String
        // status stays null unless the map yields a number for it.
        fromAnyToInt(dict["status"])?.let { this.status = it }
        // Each call that finds a list builds a new contentList rather than appending, so an empty
        // input list gives an empty, non-null list, while a missing key keeps the previous value.
        if (dict["contentList"] as? ArrayList<Map<String, Any>> != null) {
            this.contentList = ArrayList()
            for (content in dict["contentList"] as ArrayList<Map<String, Any>>) {
                this.contentList!!.add(
                    CBOfferContentData().getObjectFromDictonary(content)
                )
            }
        }
        return this
    }

    /**
     * Null status or contentList values stay as map entries. contentList is stored as a list of
     * CBOfferContentData maps.
     */
    fun getHashMapFromObject(model: CBOfferContent) = HashMap<String, Any?>().apply {
        this["dateCreated"] = model.dateCreated
        this["docType"] = model.docType
        this["locationID"] = model.locationID
        this["appType"] = model.appType
        this["layoutID"] = model.layoutID
        this["contentID"] = model.contentID
        this["status"] = model.status
        this["contentList"] = model.contentList?.mapTo(ArrayList()) { CBOfferContentData().getHashMapFromObject(it) }
        this["commChannel"] = model.commChannel
    }
}
