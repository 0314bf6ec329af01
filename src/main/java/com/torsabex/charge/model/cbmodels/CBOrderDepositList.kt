/*
 * Converts a deposit entry to and from a string-keyed map. It reads amount and depositDate through
 * fromAnyToDouble, and payType only as a String.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBOrderDepositList(
    var amount: Double? = null,
    var depositDate: Double? = null,
    var payType: String? = null
) {
    /**
     * Updates the receiver in place and returns it. A null conversion result keeps the prior
     * value.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBOrderDepositList {
        fromAnyToDouble(dict["amount"])?.let { this.amount = it }
        fromAnyToDouble(dict["depositDate"])?.let { this.depositDate = it }
        (dict["payType"] as? String)?.let { this.payType = it }
        return this
    }

    fun getHashMapFromObject(model: CBOrderDepositList): HashMap<String, Any?> {
        val hashMap : HashMap<String, Any?> = hashMapOf(
            "amount" to model.amount,
            "depositDate" to model.depositDate,
            "payType" to model.payType,
        )
        // Drops null-valued entries, so an unset amount leaves no amount key.
        hashMap.values.removeAll(sequenceOf(null))
        return hashMap
    }
}
