/*
 * Converts a location's cash discount, a label with a percent, between a key-value map and this
 * object; reading changes the receiver in place, and writing always emits both keys, even when
 * percent is null.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBLocationCashDiscount(
    var label: String = "",
    var percent: Double? = 0.0

) {

    //- Get Object from HashMap
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBLocationCashDiscount {
        var cbLocationCashDiscount = this

        cbLocationCashDiscount.label = dict["label"] as? String ?: cbLocationCashDiscount.label
        // A missing percent, or one the helper cannot read, keeps the current value, which is 0.0
        // on a new object.
        cbLocationCashDiscount.percent = fromAnyToDouble(dict["percent"]) ?: cbLocationCashDiscount.percent

        return cbLocationCashDiscount
    }


    //- Get HashMap from Data Object
    fun getHashMapFromObject(model: CBLocationCashDiscount): HashMap<String, Any?> {
        var hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
        hashMap.set("label", model.label as Any)
        hashMap.set("percent", model.percent)

        return hashMap
    }
}
