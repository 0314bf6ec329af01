/*
 * Holds an offer's content fields as nullable strings and converts them to and from string-keyed
 * maps. getObjectFromDictonary changes the receiver in place, so keys that are missing or hold
 * non-strings keep their earlier values.
 */
package com.torsabex.charge.model.cbmodels

data class CBOfferContentData(
    var imageURL : String? = null,
    var itemID : String? = null,
    var clickAction: String? = null,
    var categoryID: String? = null,
    var detailURL: String? = null
) {

    // Only values of the expected type overwrite the current fields.
    fun getObjectFromDictonary(dict: Map<String,Any>) : CBOfferContentData {
        (dict["imageURL"] as? String)?.let { imageURL = it }
        (dict["itemID"] as? String)?.let { itemID = it }
        (dict["clickAction"] as? String)?.let { clickAction = it }
        (dict["categoryID"] as? String)?.let { categoryID = it }
        (dict["detailURL"] as? String)?.let { detailURL = it }
        // Returns the same instance, so a call like
        // CBOfferContentData().getObjectFromDictonary(map) builds and fills in one expression.
        return this
    }

    /**
     * Reads from model, not from this, and writes all five keys, with null fields stored as null
     * values.
     */
    fun getHashMapFromObject(model: CBOfferContentData) : HashMap<String,Any?>{
        var dict = HashMap<String,Any?>()
        dict["imageURL"] = model.imageURL
        dict["itemID"] = model.itemID
        dict["clickAction"] = model.clickAction
        dict["categoryID"] = model.categoryID
        dict["detailURL"] = model.detailURL
        return dict
    }
}
