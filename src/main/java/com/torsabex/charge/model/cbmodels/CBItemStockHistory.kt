/*
 * Converts a stock history record between a key-value map and this object: reading fills fields on
 * the receiver from matching keys, and writing builds a map that holds only non-null fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBItemStockHistory(
    var historyID: String? = null,
    var qtyAvailable: Double? = null

) {

    fun getObjectFromDictionary(dict: Map<String, Any?>): CBItemStockHistory {
        // No copy is made; the receiver is changed and returned, and a key that is missing or of
        // the wrong type keeps the current value.
        var cbItemStockHistory = this

        cbItemStockHistory.historyID = dict["historyID"] as? String ?: cbItemStockHistory.historyID
        cbItemStockHistory.qtyAvailable = fromAnyToDouble(dict["qtyAvailable"]) ?: cbItemStockHistory.qtyAvailable

        return cbItemStockHistory
    }

    fun getHashMapFromObject(model: CBItemStockHistory): HashMap<String, Any?> {
        var hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
        hashMap.set("historyID", model.historyID)
        hashMap.set("qtyAvailable", model.qtyAvailable)

        // Drop entries whose value is null
        var keysToRemove = hashMap.filterValues { it == null }
        hashMap.keys.removeAll(keysToRemove.keys)

        return hashMap
    }
}
