/*
 * Converts a price list ID and its item list between a map and an object, using the same
 * overlay-and-return-this read and null-dropping write as CBCustomerNote.
 */
package com.torsabex.charge.model.cbmodels

data class CBCustomerPrice(
    var itemList: ArrayList<String>? = null,
    var priceListID: String = ""
) {
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCustomerPrice {
        val itemListFromKey = dict["itemList"] as? ArrayList<String>
        if (itemListFromKey != null) {
            this.itemList = itemListFromKey
        }

        val priceListIDfromKey = dict["priceListID"] as? String
        if (priceListIDfromKey != null) {
            this.priceListID = priceListIDfromKey
        }
        return this
    }

    fun getHashMapFromObject(model: CBCustomerPrice): HashMap<String, Any?> {
        val dictionary = HashMap<String, Any?>()
        dictionary["itemList"] = model.itemList
        dictionary["priceListID"] = model.priceListID
        // A null itemList leaves no "itemList" key, while priceListID is always present, even when
        // it is empty.
        dictionary.values.removeAll { it == null }
        return dictionary
    }
}
