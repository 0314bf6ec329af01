/*
 * Holds one predefined reason record and converts it to and from a string-keyed map. Parsing a map
 * overwrites fields on an existing instance. Building a map reads every field into a new HashMap.
 * Both use the same thirteen keys, so a map built from one instance can be read back into another.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default is read from MPLocationManager each time an instance is built without
 * it.
 */
data class CBPredefinedReason (
    var bgColor: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_PredefinedReason,
    var fontColor: String = "",
    var locationID: String = "",
    var reason: String = "",
    var reasonID: String = "",
    var reasonType: String = "",
    var status: Int = 1,
    var returnInventory: Int = 0,
    var sortingOrder: Int = 0
) {
    /**
     * Updates this instance in place and returns it, so a call can follow a constructor directly.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBPredefinedReason {
        (dict["bgColor"] as? String)?.let { bgColor = it }
        // A key that is absent, or that the helper cannot convert to a number, leaves the current
        // value unchanged.
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["fontColor"] as? String)?.let { fontColor = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["reason"] as? String)?.let { reason = it }
        (dict["reasonID"] as? String)?.let { reasonID = it }
        (dict["reasonType"] as? String)?.let { reasonType = it }
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["returnInventory"])?.let { returnInventory = it }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        return this
    }

    /**
     * Reads from the model argument, not from this instance.
     */
    fun getHashMapFromObject(model: CBPredefinedReason): HashMap<String, Any?> {

        val data = hashMapOf<String, Any?>()

        data["bgColor"] = model.bgColor
        data["isPurged"] = model.isPurged
        // A null dateCreated is stored as a key with a null value, not left out.
        data["dateCreated"] = model.dateCreated
        data["docType"] = model.docType
        data["fontColor"] = model.fontColor
        data["locationID"] = model.locationID
        data["reason"] = model.reason
        data["reasonID"] = model.reasonID
        data["reasonType"] = model.reasonType
        data["status"] = model.status
        data["returnInventory"] = model.returnInventory
        data["sortingOrder"] = model.sortingOrder
        data["commChannel"] = model.commChannel

        return data
    }
}
