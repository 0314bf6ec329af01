/*
 * Holds excluded item and category string lists and converts them to and from a map, with nulls
 * kept as map entries.
 */
package com.torsabex.charge.model.cbmodels

import java.util.ArrayList

data class CBCouponVoucherExcludedItem(
    var item: ArrayList<String>? = null,
    var category: ArrayList<String>? = null,
) {
    /**
     * A value that is a List but not an ArrayList fails the cast and is ignored.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCouponVoucherExcludedItem {
        (dict["item"] as? ArrayList<String>)?.let { item = it }
        (dict["category"] as? ArrayList<String>)?.let { category = it }
        return this
    }

    fun getHashMapFromObject(model: CBCouponVoucherExcludedItem): HashMap<String, Any?> {
        // Null lists stay in the map as null values.
        return hashMapOf<String, Any?>(
            "item" to model.item,
            "category" to model.category,
        )
    }
}
