/*
 * Holds one customer deposit record and converts it to and from a map keyed by field name.
 * getObjectFromDictonary copies recognised entries from a map onto the receiver.
 * getHashMapFromObject goes the other way: it writes every field of the model it is given and then
 * drops the nulls. Both methods use the same thirty keys, so a map built by one uses the key names
 * the other reads.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import kotlin.sequences.sequenceOf

/**
 * Default arguments are evaluated on each construction, so commChannel asks MPLocationManager at
 * creation time unless a value is passed. The eight nullable fields that default to null stay out
 * of the exported map until they are set.
 */
data class CBCustomerDeposit(
        var commChannel: String = MPLocationManager.getCommChannel(),
        var isPurged:Int = 0,
        var createdBy:String = "",
        var createdByName:String = "",
        var dateCreated:Double? = 0.0,
        var refundedAmount: Double? = 0.0,
        var docType:String = CBModelObjects.CB_DocType_Customer_Deposit,
        var depositID:String = "",
        var customerID:String = "",
        var locationID:String = "",
        var depositOrderID:String = "",
        var refNumber:String = "",
        var orderNumber:String = "",
        var checkID:String = "",
        var amount:Double? = 0.0,
        var balanceAmount: Double? = 0.0,
        var eventName:String = "",
        var eventTypeID:String = "",
        var eventTypeName:String = "",
        var eventDate:Double? = 0.0,
        var eventNote:String? = null,
        var paymentID:String = "",
        var paidBy:String? = null,
        var lastFour:String? = null,
        var cardType:String? = null,
        var redeemStatus:String = "",
        var redeemedBy:String? = null,
        var redeemedOrderID:String? = null,
        var redeemedAt:Double? = null,
        var redeemedCheckID:String? = null
){
    /**
     * Mutates and returns the receiver rather than building a new object. A key that is absent,
     * null or of the wrong type leaves the field unchanged. Because of that, a null in the map
     * never clears a field that already has a value.
     */
    fun getObjectFromDictonary(dict:Map<String, Any>):CBCustomerDeposit{
        // The helper's result is applied only when it is non-null, so an unconvertible value keeps
        // the current isPurged.
        fromAnyToInt(dict["isPurged"])?.apply {
            isPurged = this
        }
        (dict["createdBy"] as? String)?.apply {
            // A safe cast drops non-String values: a number stored under createdBy is ignored
            // rather than converted.
            createdBy = this
        }
        (dict["createdByName"] as? String)?.apply {
            createdByName = this
        }
        // Dates here and in eventDate and redeemedAt are held as Double and pass through the same
        // numeric helper as the amounts.
        fromAnyToDouble(dict["dateCreated"])?.apply {
            dateCreated = this
        }
        // refundedAmount is nullable, but this path can only assign a non-null Double, keeping the
        // 0.0 default when the key is missing.
        fromAnyToDouble(dict["refundedAmount"])?.apply {
            refundedAmount = this
        }
        (dict["docType"] as? String)?.apply {
            docType = this
        }
        (dict["depositID"] as? String)?.apply {
            depositID = this
        }
        (dict["customerID"] as? String)?.apply {
            customerID = this
        }
        (dict["locationID"] as? String)?.apply {
            locationID = this
        }
        (dict["depositOrderID"] as? String)?.apply {
            depositOrderID = this
        }
        (dict["refNumber"] as? String)?.apply {
            refNumber = this
        }
        (dict["orderNumber"] as? String)?.apply {
            orderNumber = this
        }
        (dict["commChannel"] as? String)?.apply {
            // A map value replaces the location-derived default set at construction.
            commChannel = this
        }
        (dict["checkID"] as? String)?.apply {
            checkID = this
        }
        // amount and balanceAmount are read independently; nothing here checks that one is
        // consistent with the other.
        fromAnyToDouble(dict["amount"])?.apply {
            amount = this
        }
        fromAnyToDouble(dict["balanceAmount"])?.apply {
            balanceAmount = this
        }
        (dict["eventName"] as? String)?.apply {
            eventName = this
        }
        (dict["eventTypeID"] as? String)?.apply {
            eventTypeID = this
        }
        (dict["eventTypeName"] as? String)?.apply {
            eventTypeName = this
        }
        fromAnyToDouble(dict["eventDate"])?.apply {
            eventDate = this
        }
        (dict["eventNote"] as? String)?.apply {
            eventNote = this
        }
        (dict["paymentID"] as? String)?.apply {
            paymentID = this
        }
        (dict["paidBy"] as? String)?.apply {
            paidBy = this
        }
        (dict["lastFour"] as? String)?.apply {
            lastFour = this
        }
        (dict["cardType"] as? String)?.apply {
            cardType = this
        }
        (dict["redeemStatus"] as? String)?.apply {
            redeemStatus = this
        }
        (dict["redeemedBy"] as? String)?.apply {
            redeemedBy = this
        }
        (dict["redeemedOrderID"] as? String)?.apply {
            redeemedOrderID = this
        }
        fromAnyToDouble(dict["redeemedAt"])?.apply {
            redeemedAt = this
        }
        (dict["redeemedCheckID"] as? String)?.apply {
            redeemedCheckID = this
        }
        // Returning the receiver allows chaining, as in
        // CBCustomerDeposit().getObjectFromDictonary(map).
        return this
    }
    /**
     * Reads every value from the model argument, not from the receiver, so any instance can be
     * passed. A HashMap keeps no key order.
     */
    fun getHashMapFromObject(model: CBCustomerDeposit):HashMap<String, Any?>{
        val map = hashMapOf<String, Any?>(
                Pair("isPurged", model.isPurged),
                Pair("createdBy", model.createdBy),
                Pair("createdByName", model.createdByName),
                Pair("dateCreated", model.dateCreated),
                Pair("docType", model.docType),
                Pair("depositID", model.depositID),
                Pair("customerID", model.customerID),
                Pair("locationID", model.locationID),
                Pair("depositOrderID", model.depositOrderID),
                Pair("refNumber", model.refNumber),
                Pair("orderNumber", model.orderNumber),
                Pair("checkID", model.checkID),
                Pair("amount", model.amount),
                Pair("balanceAmount", model.balanceAmount),
                Pair("eventName", model.eventName),
                Pair("eventTypeID", model.eventTypeID),
                Pair("eventTypeName", model.eventTypeName),
                Pair("eventDate", model.eventDate),
                Pair("eventNote", model.eventNote),
                Pair("paymentID", model.paymentID),
                Pair("paidBy", model.paidBy),
                Pair("lastFour", model.lastFour),
                Pair("cardType", model.cardType),
                Pair("redeemStatus", model.redeemStatus),
                Pair("redeemedBy", model.redeemedBy),
                Pair("redeemedOrderID", model.redeemedOrderID),
                Pair("redeemedAt", model.redeemedAt),
                Pair("redeemedCheckID", model.redeemedCheckID),
                Pair("commChannel", model.commChannel),
                Pair("refundedAmount", model.refundedAmount)
        )
        // drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // For a freshly constructed deposit, the eight null-default fields are removed and 22
        // entries remain. Empty strings and 0.0 values are kept, since only nulls are dropped.
        return map
    }
}
