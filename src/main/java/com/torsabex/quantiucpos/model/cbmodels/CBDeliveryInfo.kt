/*
 * Holds delivery settings for a location and converts them to and from a string-keyed map.
 * getObjectFromDictionary fills this instance in place, and getHashMapFromObject builds a map from
 * the model it is given. Nested zones go through CBDeliveryZone in both directions, so both
 * methods use the same key names.
 */
package com.torsabex.quantiucpos.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.cbmodels.CBDeliveryZone

/**
 * Numeric fields default to 0 or 0.0 rather than null, so they still appear in the map built by
 * getHashMapFromObject unless set to null.
 */
data class CBDeliveryInfo
    (
    var carColor: String? = null,
    var carMake: String? = null,
    var carModel: String? = null,
    var status: Int? = 0,
    var isPurged: Int? = 0,
    var docType: String? = null,
    var commChannel: String? = null,
    var locationID: String? = null,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var infoID: String? = null,
    var createdBy: String? = null,
    var modifiedBy: String? = null,
    var zoneList: ArrayList<CBDeliveryZone>? = null,

    var deliveryRadius: Double? = 0.0,
    var zoneType: Int? = 0,
    var appType: ArrayList<String>? = null


) {

    // Mutates and returns this. A key that is missing or holds the wrong type leaves the current
    // value untouched, so calling this on a populated instance merges into it rather than
    // replacing it.
    fun getObjectFromDictionary(dict: Map<String, Any>): CBDeliveryInfo {
        (dict["carColor"] as? String)?.let { this.carColor = it }
        (dict["carMake"] as? String)?.let { this.carMake = it }
        (dict["carModel"] as? String)?.let { this.carModel = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["infoID"] as? String)?.let { this.infoID = it }
        (dict["createdBy"] as? String)?.let { this.createdBy = it }
        (dict["modifiedBy"] as? String)?.let { this.modifiedBy = it }
        // Numbers pass through fromAnyToInt and fromAnyToDouble rather than a plain cast, and a
        // null result keeps the existing value.
        fromAnyToInt(dict["status"])?.let { this.status = it }
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }
        fromAnyToInt(dict["zoneType"])?.let { this.zoneType = it }

        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { this.dateModified = it }
        fromAnyToDouble(dict["deliveryRadius"])?.let { this.deliveryRadius = it }

        (dict["appType"] as? ArrayList<String>)?.let {
            this.appType = it
        }

        (dict["zoneList"] as? ArrayList<HashMap<String, Any>>)?.let {
            // An existing zoneList is discarded, not appended to, and each entry is parsed by a
            // new CBDeliveryZone.
            this.zoneList = ArrayList()
            for (map in it) {
                this.zoneList?.add(CBDeliveryZone().getObjectFromDictionary(dict = map))
            }

        }

        return this
    }

    // Reads from the model argument, not from this, so any instance can serialize another.
    fun getHashMapFromObject(model: CBDeliveryInfo): HashMap<String, Any> {
        val params = HashMap<String, Any?>()
        params["carColor"] = model.carColor
        params["carMake"] = model.carMake
        params["carModel"] = model.carModel
        params["status"] = model.status
        params["isPurged"] = model.isPurged
        params["docType"] = model.docType
        params["commChannel"] = model.commChannel
        params["locationID"] = model.locationID
        params["dateCreated"] = model.dateCreated
        params["dateModified"] = model.dateModified
        params["infoID"] = model.infoID
        params["createdBy"] = model.createdBy
        params["modifiedBy"] = model.modifiedBy
        params["deliveryRadius"] = model.deliveryRadius
        params["zoneType"] = model.zoneType
        params["appType"] = model.appType

        // The zoneList key is written only when the list exists, and each zone becomes its own
        // nested map.
        if (model.zoneList != null) {
            val zoneMapList = ArrayList<Any>()
            for (zone in model.zoneList!!) {
                zoneMapList.add(CBDeliveryZone().getHashMapFromObject(zone))
            }
            params["zoneList"] = zoneMapList
        }
        // Drop entries whose value is null
        params.values.removeAll(sequenceOf(null))

        // Once nulls are removed every value is non-null, which allows the cast. For example, a
        // default model yields only six keys: status, isPurged, dateCreated, dateModified,
        // deliveryRadius and zoneType.
        return params as HashMap<String, Any>
    }

}
