/*
 * Holds one reference-number record and converts it to and from a string-keyed map.
 * getObjectFromDictonary fills the receiver from a map, and getHashMapFromObject writes a given
 * model back out under the same keys. Keys that are missing or have an unusable value leave the
 * current field value in place.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * docType and commChannel take their defaults from CBModelObjects and MPLocationManager when an
 * instance is built. appType and ecomNumber start null, so they are left out of the exported map
 * until they are set.
 */
data class CBGenRefNumber(
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var appType: String? = null,
    var docType: String = CBModelObjects.CB_DocType_GenRefNumber,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var number: Int = 0,
    var refNumberID: String = "",
    var status: Int = 1,
    var tempNumber: Int = 0,
    var terminalID: String = "",
    var isOffline: Int = 0,

    var ecomNumber: Int? = null
) {
    fun getObjectFromDictonary(dict: Map<String, Any>): CBGenRefNumber {
        // Fills in this instance and returns it rather than a copy, so any other holder of the
        // same object sees the new values.
        val refNumber = this
        (dict["createdBy"] as? String)?.let { it ->
            refNumber.createdBy = it
        }

        // Numeric fields go through the fromAnyTo helpers instead of a plain cast; when a helper
        // yields null, the field keeps its previous value.
        fromAnyToDouble(dict["dateCreated"])?.let { it ->
            refNumber.dateCreated = it
        }

        fromAnyToDouble(dict["dateModified"])?.let { it ->
            refNumber.dateModified = it
        }


        (dict["docType"] as? String)?.let { it ->
            refNumber.docType = it
        }

        fromAnyToInt(dict["isPurged"])?.let { it ->
            refNumber.isPurged = it
        }

        (dict["locationID"] as? String)?.let { it ->
            refNumber.locationID = it
        }

        (dict["modifiedBy"] as? String)?.let { it ->
            refNumber.modifiedBy = it
        }

        fromAnyToInt(dict["number"])?.let { it ->
            refNumber.number = it
        }

        (dict["refNumberID"] as? String)?.let { it ->
            refNumber.refNumberID = it
        }

        fromAnyToInt(dict["status"])?.let { it ->
            refNumber.status = it
        }

        fromAnyToInt(dict["tempNumber"])?.let { it ->
            refNumber.tempNumber = it
        }

        (dict["terminalID"] as? String)?.let { it ->
            refNumber.terminalID = it
        }
        (dict["appType"] as? String)?.let { it ->
            refNumber.appType = it
        }
        (dict["commChannel"] as? String)?.let { it ->
            refNumber.commChannel = it
        }

        fromAnyToInt(dict["isOffline"])?.let { it ->
            refNumber.isOffline = it
        }

        fromAnyToInt(dict["ecomNumber"])?.let { it ->
            refNumber.ecomNumber = it
        }

        return refNumber
    }

    /**
     * Reads only from the model argument, not from the receiver.
     */
    fun getHashMapFromObject(model:CBGenRefNumber): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()

        map["createdBy"] = model.createdBy
        map["dateCreated"] = model.dateCreated
        map["dateModified"] = model.dateModified
        map["isPurged"] = model.isPurged
        map["locationID"] = model.locationID
        map["modifiedBy"] = model.modifiedBy
        map["docType"] = model.docType
        map["number"] = model.number
        map["refNumberID"] = model.refNumberID
        map["status"] = model.status
        map["tempNumber"] = model.tempNumber
        map["terminalID"] = model.terminalID
        map["isOffline"] = model.isOffline
        map["ecomNumber"] = model.ecomNumber
        map["commChannel"] = model.commChannel
        map["appType"] = model.appType

        // Drop entries whose value is null
        map.values.removeAll(setOf(null))

        // Feeding this map to getObjectFromDictonary restores every exported field. A field that
        // was null is absent from the map, so the target keeps its own value for it.
        return map
    }
}
