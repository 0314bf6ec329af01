/*
 * Converts stock records between a loosely typed key-value map and this mutable data class.
 * getObjectFromDictonary fills the receiver in place, keeping a field's current value when its key
 * is absent or holds the wrong type; the two lowest-quantity fields are the exception.
 * getHashMapFromObject goes the other way for the model it is given, nesting stock history through
 * CBItemStockHistory and dropping null values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBStock(
        var alu:String = "",
        var cog:Double? = 0.0,
        var margin:Double? = 0.0,
        var note:String = "",
        var qtyInHand:Double? = 0.0,
        var qtySold:Double? = 0.0,
        var reorderPoint:Int = 0,
        var size:String = "",
        var sku:String = "",
        var stockID:String = "",
        var upc:String = "",
        var vendorID:String = "",
        var vendorName:String = "",
        var qtyProcessing:Double? = 0.0,
        var mpn:String? = null,
        var lowestQtyInHand:Double? = null,
        var lowestQtySold:Double? = null,
        var serialNumList:ArrayList<String>? = null,
        var stockHistory:ArrayList<CBItemStockHistory>? = null
) {
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBStock {
        // The receiver itself is mutated and returned, so fields not present in the map keep
        // whatever the instance already held.
        val model = this

        (dict["alu"] as? String)?.let {
            model.alu = it
        }


        // Numeric values pass through fromAnyToDouble, and a null result leaves the field at its
        // current value, for example the default 0.0.
        fromAnyToDouble(dict["cog"])?.let { model.cog = it }
        fromAnyToDouble(dict["margin"])?.let { model.margin = it }
        (dict["note"] as? String)?.let {
            model.note = it
        }
        fromAnyToDouble(dict["qtyInHand"])?.let { model.qtyInHand = it }
        fromAnyToDouble(dict["qtySold"])?.let { model.qtySold = it }
        // reorderPoint is a non-null Int, so only a successful conversion changes it.
        fromAnyToInt(dict["reorderPoint"])?.let { model.reorderPoint = it }
        (dict["size"] as? String)?.let {
            model.size = it
        }
        (dict["sku"] as? String)?.let {
            model.sku = it
        }
        (dict["stockID"] as? String)?.let {
            model.stockID = it
        }
        (dict["upc"] as? String)?.let {
            model.upc = it
        }
        (dict["vendorID"] as? String)?.let {
            model.vendorID = it
        }
        (dict["vendorName"] as? String)?.let {
            model.vendorName = it
        }
        fromAnyToDouble(dict["qtyProcessing"])?.let { model.qtyProcessing = it }
        (dict["mpn"] as? String)?.let {
            model.mpn = it
        }

        (dict["serialNumList"] as? ArrayList<String>)?.let { temp ->
             model.serialNumList = temp
        }


        (dict["stockHistory"] as? ArrayList<Map<String, Any?>>)?.let { temp ->
            model.stockHistory = ArrayList<CBItemStockHistory>()
            // The history list is replaced only when the key holds a list; each map entry is
            // parsed into a new CBItemStockHistory.
            temp.forEach {
                model.stockHistory!!.add(CBItemStockHistory().getObjectFromDictionary(it))
            }
        }

        // These are assigned without a null check, so whatever fromAnyToDouble returns, null
        // included, replaces the previous value.
        model.lowestQtyInHand = fromAnyToDouble(dict["lowestQtyInHand"])
        model.lowestQtySold = fromAnyToDouble(dict["lowestQtySold"])


        return model
    }


    /**
     * Serializes the parameter rather than the receiver.
     */
    fun getHashMapFromObject(model: CBStock): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["alu"] = model.alu
        dict["cog"] = model.cog
        dict["margin"] = model.margin
        dict["note"] = model.note
        dict["qtyInHand"] = model.qtyInHand
        dict["qtySold"] = model.qtySold
        dict["reorderPoint"] = model.reorderPoint
        dict["size"] = model.size
        dict["sku"] = model.sku
        dict["stockID"] = model.stockID
        dict["upc"] = model.upc
        dict["vendorID"] = model.vendorID
        dict["vendorName"] = model.vendorName
        dict["qtyProcessing"] = model.qtyProcessing
        dict["mpn"] = model.mpn
        dict["serialNumList"] = model.serialNumList
        dict["lowestQtyInHand"] = model.lowestQtyInHand
        dict["lowestQtySold"] = model.lowestQtySold

        // The stockHistory key is written only when the list is non-null.
        if (model.stockHistory != null) {
            var temp: ArrayList<HashMap<String, Any?>> = ArrayList()
            model.stockHistory!!.forEach {
                temp.add(CBItemStockHistory().getHashMapFromObject(it))
            }
            dict["stockHistory"] = temp
        }

        // Drop entries whose value is null
        dict.values.removeAll(arrayListOf(null))
        // With mpn null, the map has no "mpn" key, and parsing it back leaves the target's mpn
        // unchanged.
        return dict
    }
}
