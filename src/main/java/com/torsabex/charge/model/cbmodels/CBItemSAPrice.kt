/*
 * Converts a service-area price pair to and from a map, with both fields null until set.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBItemSAPrice(
    var serviceAreaID: String? = null,
    var price: Double? = null
) {
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBItemSAPrice
    {
        dict["serviceAreaID"]?.apply {
            (this as? String)?.let { serviceAreaID = it }
        }
        fromAnyToDouble(dict["price"])?.let { price = it }
        return this
    }

    /**
     * With serviceAreaID "A" and price null, the returned map holds only the serviceAreaID key.
     * Reading that map back with getObjectFromDictonary then leaves price at its current value.
     */
    fun getHashMapFromObject(model: CBItemSAPrice): HashMap<String,Any?>{
        val mutableDoc = HashMap<String,Any?>()
        mutableDoc["serviceAreaID"] = model.serviceAreaID
        mutableDoc["price"] = model.price
        // drop entries whose value is null
        mutableDoc.values.removeAll(sequenceOf(null))
        return mutableDoc
    }
}
