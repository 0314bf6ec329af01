/*
 * Converts a stock-history record between a flat String-keyed map and a mutable data class whose
 * fields are mostly nullable. getObjectFromDictionary fills the receiver in place: text fields are
 * copied by safe cast, and numeric fields are converted through fromAnyToDouble and fromAnyToInt.
 * A key that is missing or cannot be converted leaves that field unchanged. getHashMapFromObject
 * goes the other way: it reads the model it is passed and strips null values before returning. No
 * state is shared between the two calls beyond the object's own fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Only commChannel, docType and isPurged are non-null; every other field starts as null. The
 * defaults for commChannel and docType are evaluated each time an instance is constructed, so
 * commChannel takes whatever MPLocationManager.commChannel holds at that moment.
 */
data class CBStockHistory(
    var alu:String? = null,
    var cog:Double? = null,
    var commChannel: String = MPLocationManager.commChannel,
    var dateCreated:Double? = null,
    var createdBy:String? = null,
    var docType: String = CBModelObjects.CB_DocType_StockHistory,
    var isPurged: Int = 0,
    var itemID:String? = null,
    var locationID:String? = null,
    var manufactureID:String? = null,
    var manufactureName:String? = null,
    var margin:Double? = null,
    var modified:String? = null,
    var modifiedBy:String? = null,
    var note:String? = null,
    var entryType:String? = null,
    var qtyReceived:Double? = null,
    var qtyRemaining:Double? = null,
    var reorderPoint:Double? = null,
    var size:String? = null,
    var sku:String? = null,
    var stockHistoryID:String? = null,
    var stockID:String? = null,
    var unit:String? = null,
    var type:String? = null,
    var unitQty:Double? = null,
    var upc:String? = null,
    var vendorCode:String? = null,
    var vendorID:String? = null,
    var vendorName:String? = null,
    var empName:String? = null,
    var inventoryID:String? = null,
    var newQtyInHand:Double? = null
){
    /**
     * Mutates and returns this, so it can be chained on a new instance, as in
     * CBStockHistory().getObjectFromDictionary(map). Fields whose keys are absent keep their
     * current values, so calling it on an already filled object merges the map over it rather than
     * resetting it.
     */
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBStockHistory {
        (dict["alu"] as? String)?.let {
            this.alu = it
        }
        (dict["commChannel"] as? String)?.let {
            this.commChannel = it
        }
        (dict["createdBy"] as? String)?.let {
            this.createdBy = it
        }
        (dict["docType"] as? String)?.let {
            this.docType = it
        }
        (dict["itemID"] as? String)?.let {
            this.itemID = it
        }
        (dict["locationID"] as? String)?.let {
            this.locationID = it
        }
        (dict["manufactureID"] as? String)?.let {
            this.manufactureID = it
        }
        (dict["manufactureName"] as? String)?.let {
            this.manufactureName = it
        }
        (dict["modified"] as? String)?.let {
            this.modified = it
        }
        (dict["modifiedBy"] as? String)?.let {
            this.modifiedBy = it
        }
        (dict["note"] as? String)?.let {
            this.note = it
        }
        (dict["entryType"] as? String)?.let {
            this.entryType = it
        }
        (dict["size"] as? String)?.let {
            this.size = it
        }
        (dict["sku"] as? String)?.let {
            this.sku = it
        }
        (dict["upc"] as? String)?.let {
            this.upc = it
        }
        (dict["stockHistoryID"] as? String)?.let {
            this.stockHistoryID = it
        }
        (dict["stockID"] as? String)?.let {
            this.stockID = it
        }
        (dict["unit"] as? String)?.let {
            this.unit = it
        }
        (dict["type"] as? String)?.let {
            this.type = it
        }
        (dict["vendorCode"] as? String)?.let {
            this.vendorCode = it
        }
        (dict["vendorID"] as? String)?.let {
            this.vendorID = it
        }
        (dict["vendorName"] as? String)?.let {
            this.vendorName = it
        }
        (dict["empName"] as? String)?.let {
            this.empName = it
        }
        (dict["inventoryID"] as? String)?.let {
            this.inventoryID = it
        }
        // Numeric fields depend on fromAnyToDouble: whenever it returns null, the field keeps its
        // previous value.
        dict["cog"].fromAnyToDouble()?.let {
            this.cog = it
        }
        dict["dateCreated"].fromAnyToDouble()?.let {
            this.dateCreated = it
        }
        dict["margin"].fromAnyToDouble()?.let {
            this.margin = it
        }
        dict["qtyReceived"].fromAnyToDouble()?.let {
            this.qtyReceived = it
        }
        dict["qtyRemaining"].fromAnyToDouble()?.let {
            this.qtyRemaining = it
        }
        dict["reorderPoint"].fromAnyToDouble()?.let {
            this.reorderPoint = it
        }
        dict["unitQty"].fromAnyToDouble()?.let {
            this.unitQty = it
        }
        dict["newQtyInHand"].fromAnyToDouble()?.let {
            this.newQtyInHand = it
        }
        dict["margin"].fromAnyToDouble()?.let {
            this.margin = it
        }
        // isPurged is a non-null Int, so it stays at its default 0 unless fromAnyToInt returns a
        // value.
        dict["isPurged"].fromAnyToInt()?.let {
            this.isPurged = it
        }
        return this
    }

    /**
     * Reads every field from the model argument, not from this, so the instance it is called on
     * does not affect the result. Each call builds a new HashMap.
     */
    fun getHashMapFromObject(model: CBStockHistory): HashMap<String, Any?> {
        var dict = HashMap<String, Any?>()

        dict["alu"] = model.alu
        dict["cog"] = model.cog
        dict["commChannel"] = model.commChannel
        dict["dateCreated"] = model.dateCreated
        dict["createdBy"] = model.createdBy
        dict["docType"] = model.docType
        dict["isPurged"] = model.isPurged
        dict["itemID"] = model.itemID
        dict["locationID"] = model.locationID
        dict["manufactureID"] = model.manufactureID
        dict["manufactureName"] = model.manufactureName
        dict["modified"] = model.modified
        dict["modifiedBy"] = model.modifiedBy
        dict["note"] = model.note
        dict["entryType"] = model.entryType
        dict["size"] = model.size
        dict["sku"] = model.sku
        dict["upc"] = model.upc
        dict["stockHistoryID"] = model.stockHistoryID
        dict["stockID"] = model.stockID
        dict["unit"] = model.unit
        dict["type"] = model.type
        dict["vendorCode"] = model.vendorCode
        dict["vendorID"] = model.vendorID
        dict["vendorName"] = model.vendorName
        dict["cog"] = model.cog
        dict["margin"] = model.margin
        dict["qtyReceived"] = model.qtyReceived
        dict["qtyRemaining"] = model.qtyRemaining
        dict["reorderPoint"] = model.reorderPoint
        dict["unitQty"] = model.unitQty
        dict["margin"] = model.margin
        dict["isPurged"] = model.isPurged
        dict["empName"] = model.empName
        dict["inventoryID"] = model.inventoryID
        dict["newQtyInHand"] = model.newQtyInHand

        // drop entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        // The returned map uses the same key names that getObjectFromDictionary reads, so it can
        // be passed back to rebuild an equivalent object, subject to how the numeric helpers
        // convert the stored values.
        return dict
    }
}
