/*
 * Holds one gift card transaction record and converts it to and from a string-keyed map using the
 * same seventeen keys as the property names. getObjectFromDictonary updates this instance in place
 * and returns it. getHashMapFromObject builds a new map from the model it is given, not from its
 * receiver.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

/**
 * amount, cardID, checkID, commChannel and createdBy are nullable, so those map entries can be
 * null after mapping.
 */
data class CBGiftCard (
    var amount : Double? = 0.0,
    var cardID : String? = "",
    var checkID : String? = "",
    var commChannel : String? = "",
    var createdBy : String? = "",
    var dateCreated : Double = 0.0,
    var docType: String = "",
    var gcAuthID : String = "",
    var gcTransactionID : String = "",
    var giftCardNumber : String = "",
    var isPurged: Int = 0,
    var locationID : String = "",
    var oldamount : Double = 0.0,
    var orderID : String = "",
    var roleID : String = "",
    var tid : String = "",
    var transType : String = "",
) {
    fun getObjectFromDictonary(dict : Map<String, Any>): CBGiftCard {
        // Numeric fields change only when the helper returns non-null; otherwise the field keeps
        // its current value.
        fromAnyToDouble(dict["amount"])?.let { amount = it }
        // as? gives null for a missing key or a non-String value, and the elvis then keeps the old
        // value; for example, "cardID" mapped to 42 leaves cardID unchanged.
        cardID = dict["cardID"] as? String ?: cardID
        checkID = dict["checkID"] as? String ?: checkID
        commChannel = dict["commChannel"] as? String ?: commChannel
        createdBy = dict["createdBy"] as? String ?: createdBy
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        docType = dict["docType"] as? String ?: docType
        gcAuthID = dict["gcAuthID"] as? String ?: gcAuthID
        gcTransactionID = dict["gcTransactionID"] as? String ?: gcTransactionID
        giftCardNumber = dict["giftCardNumber"] as? String ?: giftCardNumber
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        locationID = dict["locationID"] as? String ?: locationID
        fromAnyToDouble(dict["oldamount"])?.let { oldamount = it }
        orderID = dict["orderID"] as? String ?: orderID
        roleID = dict["roleID"] as? String ?: roleID
        tid = dict["tid"] as? String ?: tid
        transType = dict["transType"] as? String ?: transType

        // Returning the same instance allows CBGiftCard().getObjectFromDictonary(map) in one
        // expression.
        return this
    }

    /**
     * Every key is written even when its value is null or the default.
     */
    fun getHashMapFromObject(model : CBGiftCard): HashMap<String, Any?> {
        val hash = HashMap<String, Any?>()

        hash["orderID"] = model.orderID
        hash["checkID"] = model.checkID
        hash["cardID"] = model.cardID
        hash["amount"] = model.amount
        hash["gcAuthID"] = model.gcAuthID
        hash["oldamount"] = model.oldamount
        hash["roleID"] = model.roleID
        hash["tid"] = model.tid
        hash["transType"] = model.transType
        hash["giftCardNumber"] = model.giftCardNumber
        hash["gcTransactionID"] = model.gcTransactionID
        hash["dateCreated"] = model.dateCreated
        hash["createdBy"] = model.createdBy
        hash["locationID"] = model.locationID
        hash["commChannel"] = model.commChannel
        hash["isPurged"] = model.isPurged
        hash["docType"] = model.docType

        return hash
    }
}
