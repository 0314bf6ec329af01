/*
 * Converts an associated item record between a loosely typed key-value map and this mutable data
 * class. getObjectFromDictonary reads keys named after the fields into the instance it is called
 * on. getHashMapFromObject writes a given instance back under the same keys and leaves out null
 * values, so its output can be read back by getObjectFromDictonary.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBAssociatedItem (

        var itemID: String = "",
        var posName: String? = null,
        var receiptName: String? = null,
        var kitchenName: String? = null,
        var webName: String? = null,
        var catID: String? = null,
        var catName: String? = null,
        var superCatID: String? = null,
        var itemPrice: Double? = null,
        var modifierList: ArrayList<String>? = null,
        var quantity: Double? = null,
        var trackInventory: Int? = null,
        var enableNegativeQty: Int? = null,
        var enableItemCount: Int? = null
) {
    // Fills this instance from the dictionary and returns it
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBAssociatedItem {
        // Works on the receiver itself, so the caller's instance is changed and that same
        // reference is returned.
        val cBAssociatedItem = this

        // Each text field changes only when its key holds a String; a missing key, null or another
        // type keeps the current value, such as the empty itemID default.
        if (dict["itemID"] as? String != null)
            cBAssociatedItem.itemID = dict["itemID"] as String

        if (dict["superCatID"] as? String != null)
            cBAssociatedItem.superCatID = dict["superCatID"] as String

        if (dict["catName"] as? String != null)
            cBAssociatedItem.catName = dict["catName"] as String

        if (dict["catID"] as? String != null)
            cBAssociatedItem.catID = dict["catID"] as String

        if (dict["webName"] as? String != null)
            cBAssociatedItem.webName = dict["webName"] as String

        if (dict["posName"] as? String != null)
            cBAssociatedItem.posName = dict["posName"] as String

        if (dict["receiptName"] as? String != null)
            cBAssociatedItem.receiptName = dict["receiptName"] as String

        if (dict["kitchenName"] as? String != null)
            cBAssociatedItem.kitchenName = dict["kitchenName"] as String

        // Only the ArrayList type is checked at runtime, because generic element types are erased.
        if (dict["modifierList"] as? ArrayList<String> != null)
            cBAssociatedItem.modifierList = dict["modifierList"] as ArrayList<String>

        // Unlike the text fields, the numeric fields are assigned unconditionally, so earlier
        // values are replaced by whatever the helpers return.
        cBAssociatedItem.itemPrice = dict["itemPrice"].fromAnyToDouble()

        cBAssociatedItem.quantity = dict["quantity"].fromAnyToDouble()

        cBAssociatedItem.trackInventory = dict["trackInventory"].fromAnyToInt()

        cBAssociatedItem.enableNegativeQty = dict["enableNegativeQty"].fromAnyToInt()

        cBAssociatedItem.enableItemCount = dict["enableItemCount"].fromAnyToInt()


        return cBAssociatedItem
    }

    /**
     * Reads from model, not from the receiver.
     */
    fun getHashMapFromObject(model: CBAssociatedItem): HashMap<String, Any?> {

        val parameters = HashMap<String, Any?>()

        parameters["itemID"] = model.itemID
        parameters["superCatID"] = model.superCatID
        parameters["catName"] = model.catName

        parameters["modifierList"] = model.modifierList

        parameters["posName"] = model.posName
        parameters["receiptName"] = model.receiptName
        parameters["kitchenName"] = model.kitchenName
        parameters["webName"] = model.webName
        parameters["catID"] = model.catID
        parameters["enableItemCount"] = model.enableItemCount
        parameters["enableNegativeQty"] = model.enableNegativeQty
        parameters["trackInventory"] = model.trackInventory
        parameters["itemPrice"] = model.itemPrice
        parameters["quantity"] = model.quantity

        // Removing through the values view drops whole entries. For example, itemID "" with
        // posName null gives a map that keeps itemID and has no posName key.
        parameters.values.removeAll { null == it }

        return parameters
    }


}
