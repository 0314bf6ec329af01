/*
 * Maps a cart item, with its category, price, quantity, inventory flags and nested modifier
 * associations, between this object and a string-keyed map. Reading fills the receiver in place
 * and returns it, so it can be chained on a fresh instance. Writing reads from the model argument
 * rather than the receiver. Nested modifiers go through CBCartModAssociation in both directions,
 * and written maps leave out null fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

import java.util.HashMap

import kotlin.collections.removeAll
import kotlin.sequences.sequenceOf

/**
 * Every field is nullable and defaults to null, so a map that sets only some keys yields an item
 * with only those fields set.
 */
data class CBCartAssociatedItem (var itemID: String? = null,
                                 var posName: String? = null,
                                 var receiptName: String? = null,
                                 var kitchenName: String? = null,
                                 var webName: String? = null,

                                 var catID: String? = null,
                                 var catName: String? = null,
                                 var superCatID: String? = null,

                                 var itemPrice: Double? = null,
                                 var modifierList: ArrayList<CBCartModAssociation>? = null,
                                 var quantity: Double? = null,

                                 var overCharge: Double? = null,

                                 var trackInventory: Int? = null,
                                 var inventDeductCount: Double? = null,
                                 var enableNegativeQty: Int? = null,

                                 var inventoryError: String? = null,
                                 var cartID: String? = null,
                                 var enableItemCount: Int? = null
) {
    /**
     * A string field is overwritten only when its key holds a String. A missing key or a value of
     * another type leaves the current value in place.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCartAssociatedItem {
        (dict["itemID"] as? String)?.let {    this.itemID = it    }
        (dict["posName"] as? String)?.let {   this.posName = it   }
        (dict["receiptName"] as? String)?.let {   this.receiptName = it   }
        (dict["kitchenName"] as? String)?.let {   this.kitchenName = it   }
        (dict["webName"] as? String)?.let {   this.webName = it   }

        (dict["catID"] as? String)?.let {    this.catID = it    }
        (dict["catName"] as? String)?.let {    this.catName = it    }
        (dict["superCatID"] as? String)?.let {    this.superCatID = it    }

        (dict["inventoryError"] as? String)?.let {    this.inventoryError = it    }
        (dict["cartID"] as? String)?.let {    this.cartID = it    }

        // The modifier list is rebuilt only when the value is an ArrayList; any other type keeps
        // the existing list. Each element is decoded by a new CBCartModAssociation.
        dict["modifierList"]?.let {
            if (it is ArrayList<*>) {
                // Starting from a new list means that decoding into the same object twice replaces
                // the modifiers instead of appending duplicates.
                modifierList = arrayListOf()
                (it as? ArrayList<Map<String, Any?>>)?.forEach { item ->
                    modifierList?.add(CBCartModAssociation().getObjectFromDictonary(item))
                }
            }
        }

        // Unlike the string keys, the numeric fields are assigned whatever the conversion helper
        // returns, even when the key is absent.
        itemPrice = (dict["itemPrice"]).fromAnyToDouble()
        quantity = (dict["quantity"]).fromAnyToDouble()
        overCharge = (dict["overCharge"]).fromAnyToDouble()
        inventDeductCount = (dict["inventDeductCount"]).fromAnyToDouble()

        trackInventory = (dict["trackInventory"]).fromAnyToInt()
        enableNegativeQty = (dict["enableNegativeQty"]).fromAnyToInt()
        enableItemCount = (dict["enableItemCount"]).fromAnyToInt()
        return this
    }


    /**
     * The receiver's own fields are never read; only the model argument is serialized. Modifiers
     * are written as a list of maps, and null entries are then removed, so the map carries only
     * keys that are set.
     */
    fun getHashMapFromObject(model: CBCartAssociatedItem): HashMap<String, Any?> {
        var dict: HashMap<String, Any?> =  hashMapOf(
            "itemID" to model.itemID,
            "posName" to model.posName,
            "receiptName" to model.receiptName,
            "kitchenName" to model.kitchenName,
            "webName" to model.webName,

            "catID" to model.catID,
            "catName" to model.catName,
            "superCatID" to model.superCatID,

            "itemPrice" to model.itemPrice,
            "quantity" to model.quantity,

            "overCharge" to model.overCharge,

            "trackInventory" to model.trackInventory,
            "inventDeductCount" to model.inventDeductCount,
            "enableNegativeQty" to model.enableNegativeQty,
            "enableItemCount" to model.enableItemCount,

            "inventoryError" to model.inventoryError,
            "cartID" to model.cartID
        )
        // A null modifierList adds no key at all, while an empty list is written as an empty list.
        if (model.modifierList != null) {
            var associateMods: ArrayList<HashMap<String, Any?>> = arrayListOf()
            model.modifierList?.forEach {
                associateMods.add(CBCartModAssociation().getHashMapFromObject(it))
            }
            dict["modifierList"] = associateMods
        }

        // Drop entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        return dict
    }
}
