/*
 * Converts a cart item ID and its detail text to and from a string-keyed map, filling the receiver
 * in place and serializing the model argument.
 */
package com.torsabex.charge.model.cbmodels

import java.util.HashMap

data class CBCartItemAssociated(
    var itemID: String = "",
    var itemDetail: String? = null) {

    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCartItemAssociated {
        (dict["itemID"] as? String)?.let {   this.itemID = it }
        (dict["itemDetail"] as? String)?.let {   this.itemDetail = it }

        return this
    }

    fun getHashMapFromObject(model: CBCartItemAssociated): HashMap<String, Any?> {
        // itemID cannot be null, so its key is always present. A null itemDetail stays in the map
        // as a null value.
        return  hashMapOf("itemID" to model.itemID,
            "itemDetail" to model.itemDetail)
    }
}
