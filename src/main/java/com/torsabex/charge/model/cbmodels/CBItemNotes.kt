/*
 * Holds one item note record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies recognised keys onto this instance and returns it, so a new object
 * can be filled and used in one expression. getHashMapFromObject goes the other way, writing all
 * thirteen fields of the model it is given under the same key names.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default reads MPLocationManager.commChannel each time an instance is built
 * without that argument, so its value follows that manager's state at construction time.
 */
data class CBItemNotes(
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_ItemNotes,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var isGlobal: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var note: String = "",
    var noteID: String = "",
    var status: Int = 1,
    var sortingOrder: Int = 0
) {
    /**
     * Mutates and returns this rather than building a copy. A missing key, a wrong type or a null
     * helper result keeps the field's prior value; for example, {"note": 5} leaves note unchanged
     * because 5 is not a String.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBItemNotes {
        dict["createdBy"]?.let { (it as? String)?.let { createdBy = it } }
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        dict["docType"]?.let { (it as? String)?.let { docType = it } }
        fromAnyToDouble(dict["dateModified"])?.let { this.dateModified = it }
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }
        fromAnyToInt(dict["isGlobal"])?.let { this.isGlobal = it }
        dict["locationID"]?.let { (it as? String)?.let { locationID = it } }
        dict["modifiedBy"]?.let { (it as? String)?.let { modifiedBy = it } }
        dict["commChannel"]?.let { (it as? String)?.let { commChannel = it } }
        dict["note"]?.let { (it as? String)?.let { note = it } }
        dict["noteID"]?.let { (it as? String)?.let { noteID = it } }
        fromAnyToInt(dict["status"])?.let { this.status = it }
        fromAnyToInt(dict["sortingOrder"])?.let { this.sortingOrder = it }
        return this
    }

    /**
     * Reads from model, not from this, so the argument is what gets serialised. A null dateCreated
     * or dateModified is stored as a null entry rather than dropped.
     */
    fun getHashMapFromObject(model: CBItemNotes): HashMap<String,Any?>{
        val mutableDoc = HashMap<String,Any?>()
        mutableDoc["createdBy"] = model.createdBy
        mutableDoc["dateCreated"] = model.dateCreated
        mutableDoc["docType"] = model.docType
        mutableDoc["dateModified"] = model.dateModified
        mutableDoc["isPurged"] = model.isPurged
        mutableDoc["isGlobal"] = model.isGlobal
        mutableDoc["locationID"] = model.locationID
        mutableDoc["modifiedBy"] = model.modifiedBy
        mutableDoc["note"] = model.note
        mutableDoc["noteID"] = model.noteID
        mutableDoc["status"] = model.status
        mutableDoc["sortingOrder"] = model.sortingOrder
        mutableDoc["commChannel"] = model.commChannel
        return mutableDoc
    }
}
