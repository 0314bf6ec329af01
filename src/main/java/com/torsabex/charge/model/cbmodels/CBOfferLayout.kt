/*
 * Describes an offer layout record and converts it to and from string-keyed maps.
 * getObjectFromDictonary changes the receiver in place and returns it, while getHashMapFromObject
 * reads only from its argument.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Default arguments are evaluated on each construction, so commChannel takes MPLocationManager's
 * current value whenever it is not passed.
 */
data class CBOfferLayout(
    var dateCreated: Double? = 0.0,
    var docType : String = CBModelObjects.CB_DocType_OfferLayout,
    var commChannel : String = MPLocationManager.commChannel,
    var locationID : String = "",
    var appType : ArrayList<String> = arrayListOf(),
    var layoutType : String? = null,
    var autoScroll: Int? = null,
    var size: String? = null,
    var imageMode: String? = null,
    var sortingOrder: Int = 0,
    var layoutID: String = "",
    var heading: String? = null,
    var scrollInterval: Int? = null
) {

    // Only values of the expected type overwrite the current fields.
    fun getObjectFromDictonary(dict: Map<String,Any>) : CBOfferLayout {
        // Numeric fields go through fromAnyToDouble or fromAnyToInt rather than a cast, and only a
        // non-null result overwrites the field.
        dict["dateCreated"].fromAnyToDouble()?.let { this.dateCreated = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["appType"] as? ArrayList<String>)?.let { this.appType = it }
        (dict["layoutType"] as? String)?.let { this.layoutType = it }
        dict["autoScroll"].fromAnyToInt()?.let { this.autoScroll = it }
        (dict["size"] as? String)?.let { this.size = it }
        (dict["imageMode"] as? String)?.let { this.imageMode = it }
        dict["sortingOrder"].fromAnyToInt()?.let { this.sortingOrder = it }
        (dict["layoutID"] as? String)?.let { this.layoutID = it }
        (dict["heading"] as? String)?.let { this.heading = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        dict["scrollInterval"].fromAnyToInt()?.let { this.scrollInterval = it }
        // Returns the same instance so the call can be chained after construction.
        return this
    }

    /**
     * Writes all thirteen keys, null values included. appType goes in by reference, so changing
     * the returned list also changes the model's list.
     */
    fun getHashMapFromObject(model: CBOfferLayout) : HashMap<String,Any?>{
        var dict = HashMap<String,Any?>()
        dict["dateCreated"] = model.dateCreated
        dict["docType"] = model.docType
        dict["locationID"] = model.locationID
        dict["appType"] = model.appType
        dict["layoutType"] = model.layoutType
        dict["autoScroll"] = model.autoScroll
        dict["size"] = model.size
        dict["imageMode"] = model.imageMode
        dict["sortingOrder"] = model.sortingOrder
        dict["layoutID"] = model.layoutID
        dict["heading"] = model.heading
        dict["scrollInterval"] = model.scrollInterval
        dict["commChannel"] = model.commChannel
        return dict
    }
}
