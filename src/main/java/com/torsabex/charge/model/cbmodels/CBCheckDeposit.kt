/*
 * Holds one deposit record and converts it to and from a string-keyed map, leaving null values out
 * of the map it builds.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBCheckDeposit(
    var depositID: String="",var customerID: String="",var amount: Double ?=0.0,var eventName: String="",var eventTypeID: String="",
    var eventTypeName: String="",var eventDate: Double ?=0.0,var eventNote: String ?= null,var redeemStatus: String=""){

    /**
     * Mutates and returns this instance; a missing key or a value of another type leaves that
     * field unchanged.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>) : CBCheckDeposit {
        (dict["depositID"] as? String)?.let {
            depositID = it
        }
        (dict["customerID"] as? String)?.let {
            customerID = it
        }
        // Any non-null result of fromAnyToDouble is stored, and null keeps the current amount.
        fromAnyToDouble(dict["amount"])?.let {
            amount = it
        }
        (dict["eventName"] as? String)?.let {
            eventName = it
        }
        (dict["eventTypeID"] as? String)?.let {
            eventTypeID = it
        }
        (dict["eventTypeName"] as? String)?.let {
            eventTypeName = it
        }
        fromAnyToDouble(dict["eventDate"])?.let {
            eventDate = it
        }
        (dict["eventNote"] as? String)?.let {
            eventNote = it
        }
        (dict["redeemStatus"] as? String)?.let {
            redeemStatus = it
        }
        // Returning this lets a fresh instance be filled and used in one expression.
        return this
    }

    /**
     * Reads only from model, not from this.
     */
    fun getHashMapFromObject(model: CBCheckDeposit) : HashMap<String,Any?>{
        val hashable = HashMap<String,Any?>()
        hashable["depositID"]=model.depositID
        hashable["customerID"]=model.customerID
        hashable["amount"]=model.amount
        hashable["eventName"]=model.eventName
        hashable["eventTypeID"]=model.eventTypeID
        hashable["eventTypeName"]=model.eventTypeName
        hashable["eventDate"]=model.eventDate
        // amount, eventDate and eventNote are the only nullable fields, so only these entries can
        // be dropped below.
        hashable["eventNote"]=model.eventNote
        hashable["redeemStatus"]=model.redeemStatus
        // drop entries whose value is null
        hashable.values.removeAll(sequenceOf(null))
        return hashable
    }
}
