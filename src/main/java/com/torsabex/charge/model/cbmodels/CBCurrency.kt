/*
 * Converts a currency entry between a string-keyed map and typed fields. getObjectFromDictonary
 * overwrites the receiver's fields from usable map values and returns the receiver.
 * getHashMapFromObject writes all five fields of the given model, nulls included.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBCurrency(var currencyID: String = "",
                      var amount: Double? = 0.0,
                      var label: String = "",
                      var count: Int? = null,
                      var total: Double? = null) {


    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCurrency {
        // A non-string currencyID or label leaves the current value untouched, and the fallback to
        // "" keeps both non-null.
        if (dict["currencyID"] is String) { currencyID = dict["currencyID"] as? String ?: "" }
        if(fromAnyToDouble(dict["amount"]) != null) { amount = fromAnyToDouble(dict["amount"]) }
        if (dict["label"] is String) { label = dict["label"] as? String ?: "" }

        if(fromAnyToInt(dict["count"]) != null) { count = fromAnyToInt(dict["count"]) }
        if(fromAnyToDouble(dict["total"]) != null) { total = fromAnyToDouble(dict["total"]) }
        return this
    }

    fun getHashMapFromObject(model: CBCurrency): HashMap<String, Any?> {
        var hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
        hashMap.put("currencyID", model.currencyID )
        hashMap.put("amount", model.amount )
        hashMap.put("label", model.label )
        hashMap.put("count", model.count )
        hashMap.put("total", model.total )

        // Null count or total stay in the map as keys with null values, so the map always has five
        // entries.
        return hashMap
    }
}
