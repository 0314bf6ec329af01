/*
 * Holds one gift card transaction record and converts it to and from a string-keyed map. Every
 * field has a default: docType comes from a CBModelObjects constant, and commChannel is read from
 * MPLocationManager whenever an instance is built without one. getObjectFromDictonary overwrites
 * fields on the receiver from a map. getHashMapFromObject builds a map from a given instance,
 * using the same key names, and drops entries whose value is null. A field missing from an input
 * map keeps the value the receiver already had.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Non-null String fields default to empty, and most Double? amounts default to 0.0. The Int flags
 * isPurged, isForBarTab and isBarTabRefunded default to 0. giftBalance and every nullable field
 * from hostReferenceNum onward start as null.
 */
data class CBGiftTransactionDetail(
    var account: String = "" ,
    var aid: String = "" ,
    var amount : Double? = 0.0 ,
    var approvalCode: String = "" ,
    var authCode: String = "" ,
    var cardType: String = "" ,
    var customerID: String = "" ,
    var commChannel: String =  MPLocationManager.commChannel ,
    var isPurged : Int = 0 ,
    var orderRefNum: String = "" ,
    var docType: String = CBModelObjects.CB_DocType_Gift_Transaction_Detail ,
    var dueAmount : Double? = 0.0 ,
    var balanceAmount : Double? = 0.0 ,
    var giftBalance : Double? = null ,
    var entryMethod: String = "" ,
    var gateWay: String = "" ,
    var locationID: String = "" ,
    var merchantID: String = "" ,
    var orderID: String = "" ,
    var paymentType: String = "" ,
    var responseCode: String = "" ,
    var responseText: String = "" ,
    var roleID: String = "" ,
    var token: String = "" ,
    var totalAmount : Double? = 0.0 ,
    var transType: String = "" ,
    var transactionID: String = "" ,
    var transactionRef: String = "" ,
    var createdBy: String = "" ,
    var dateCreated : Double? =  0.0 ,
    var referenceNumber: String = "" ,
    var transactionNumber: String = "" ,
    var maskedCardNumber: String = "" ,
    var applicationName: String = "" ,
    var applicationId: String = "" ,
    var applicationCrytptogram: String = "" ,
    var cardHolderName: String = "" ,
    var version: String = "" ,
    var command: String = "" ,
    var isForBarTab :  Int = 0 ,
    var isBarTabRefunded :  Int = 0 ,
    var terminalID: String = "" ,
    var hostReferenceNum: String? = null ,
    var giftCardID: String? = null ,
    var masterLocationID: String? = null ,
    var masterCommChannel: String? = null ,
    var gatewayID: String? = null ,
    var cardExpDate: String? = null ,
    var cashDrawerID: String? = null ,
    var cashRewardCharge : Double? = null ,
    var roundUpDiff : Double? = null ,
    var expDate : String? = null ) {

        // Mutates the receiver rather than building a new object, so anyone holding this instance
        // sees the changes. A key is applied only when it is present and its value converts;
        // otherwise the field keeps its current value, so an empty map changes nothing. String
        // fields use a safe cast: a value of 42 under "account" fails as? String, yields null, and
        // account stays unchanged.
        fun getObjectFromDictonary(dict: Map<String, Any>): CBGiftTransactionDetail {
        // detail is just another reference to this, returned at the end.
        var detail = this

        (dict["account"] as? String)?.let { account = it }
        (dict["aid"] as? String)?.let { aid = it }
        // Numeric fields go through fromAnyToDouble. The field is assigned only when that call
        // returns non-null, so parsing never sets amount to null even though its type allows it.
        dict["amount"].fromAnyToDouble()?.let { amount = it }
        (dict["approvalCode"] as? String)?.let { approvalCode = it }
        (dict["authCode"] as? String)?.let { authCode = it }
        (dict["cardType"] as? String)?.let { cardType = it }
        (dict["customerID"] as? String)?.let { customerID = it }
        // Integer flags use fromAnyToInt with the same rule: assign only on a non-null result.
        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }
        (dict["orderRefNum"] as? String)?.let { orderRefNum = it }
        (dict["docType"] as? String)?.let { docType = it }
        dict["dueAmount"].fromAnyToDouble()?.let { dueAmount = it }
        dict["balanceAmount"].fromAnyToDouble()?.let { balanceAmount = it }
        // giftBalance defaults to null, so when this key is missing or does not convert, it stays
        // null or keeps its earlier value.
        dict["giftBalance"].fromAnyToDouble()?.let { giftBalance = it }
        (dict["entryMethod"] as? String)?.let { entryMethod = it }
        (dict["gateWay"] as? String)?.let { gateWay = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["merchantID"] as? String)?.let { merchantID = it }
        (dict["orderID"] as? String)?.let { orderID = it }
        (dict["paymentType"] as? String)?.let { paymentType = it }
        (dict["responseCode"] as? String)?.let { responseCode = it }
        (dict["responseText"] as? String)?.let { responseText = it }
        (dict["roleID"] as? String)?.let { roleID = it }
        (dict["token"] as? String)?.let { token = it }
        dict["totalAmount"].fromAnyToDouble()?.let { totalAmount = it }
        (dict["transType"] as? String)?.let { transType = it }
        (dict["transactionID"] as? String)?.let { transactionID = it }
        (dict["transactionRef"] as? String)?.let { transactionRef = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        // dateCreated is held as a Double and goes through the same conversion as the amounts.
        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }
        (dict["referenceNumber"] as? String)?.let { referenceNumber = it }
        (dict["transactionNumber"] as? String)?.let { transactionNumber = it }
        (dict["maskedCardNumber"] as? String)?.let { maskedCardNumber = it }
        (dict["applicationName"] as? String)?.let { applicationName = it }
        (dict["applicationId"] as? String)?.let { applicationId = it }
        (dict["applicationCrytptogram"] as? String)?.let { applicationCrytptogram = it }
        (dict["cardHolderName"] as? String)?.let { cardHolderName = it }
        (dict["version"] as? String)?.let { version = it }
        (dict["command"] as? String)?.let { command = it }
        // The bar tab flags are Ints rather than Booleans, so a map must supply something
        // fromAnyToInt converts, or the flag keeps its value.
        dict["isForBarTab"].fromAnyToInt()?.let { isForBarTab = it }
        dict["isBarTabRefunded"].fromAnyToInt()?.let { isBarTabRefunded = it }
        (dict["terminalID"] as? String)?.let { terminalID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["hostReferenceNum"] as? String)?.let { hostReferenceNum = it }
        (dict["giftCardID"] as? String)?.let { giftCardID = it }
        (dict["masterLocationID"] as? String)?.let { masterLocationID = it }
        (dict["masterCommChannel"] as? String)?.let { masterCommChannel = it }
        (dict["gatewayID"] as? String)?.let { gatewayID = it }
        (dict["cardExpDate"] as? String)?.let { cardExpDate = it }
        (dict["cashDrawerID"] as? String)?.let { cashDrawerID = it }
        dict["cashRewardCharge"].fromAnyToDouble()?.let { cashRewardCharge = it }
        dict["roundUpDiff"].fromAnyToDouble()?.let { roundUpDiff = it }
        (dict["expDate"] as? String)?.let { expDate = it }

        // Returns the same instance, so CBGiftTransactionDetail().getObjectFromDictonary(map) both
        // creates and fills one object.
        return detail
    }

        // Reads from the model argument, not from the receiver, so the instance it is called on
        // plays no part in the result. Every property is written under the key name the parser
        // reads.
        fun getHashMapFromObject(model: CBGiftTransactionDetail): HashMap<String, Any?>{
        // A fresh map is built on each call, so callers can change it without touching the model.
        val dict: HashMap<String, Any?> = HashMap()

        dict["account"]  = model.account
        dict["aid"]  = model.aid
        dict["amount"]  = model.amount
        dict["approvalCode"]  = model.approvalCode
        dict["authCode"]  = model.authCode
        dict["cardType"]  = model.cardType
        dict["customerID"]  = model.customerID
        dict["isPurged"]  = model.isPurged
        dict["orderRefNum"]  = model.orderRefNum
        dict["docType"]  = model.docType
        dict["dueAmount"]  = model.dueAmount
        dict["balanceAmount"]  = model.balanceAmount
        dict["giftBalance"]  = model.giftBalance
        dict["entryMethod"]  = model.entryMethod
        dict["gateWay"]  = model.gateWay
        dict["locationID"]  = model.locationID
        dict["merchantID"]  = model.merchantID
        dict["orderID"]  = model.orderID
        dict["paymentType"]  = model.paymentType
        dict["responseCode"]  = model.responseCode
        dict["responseText"]  = model.responseText
        dict["roleID"]  = model.roleID
        dict["token"]  = model.token
        dict["totalAmount"]  = model.totalAmount
        dict["transType"]  = model.transType
        dict["transactionID"]  = model.transactionID
        dict["transactionRef"]  = model.transactionRef
        dict["createdBy"]  = model.createdBy
        dict["dateCreated"]  = model.dateCreated
        dict["referenceNumber"]  = model.referenceNumber
        dict["transactionNumber"]  = model.transactionNumber
        dict["maskedCardNumber"]  = model.maskedCardNumber
        dict["applicationName"]  = model.applicationName
        dict["applicationId"]  = model.applicationId
        dict["applicationCrytptogram"]  = model.applicationCrytptogram
        dict["cardHolderName"]  = model.cardHolderName
        dict["version"]  = model.version
        dict["command"]  = model.command
        dict["isForBarTab"]  = model.isForBarTab
        dict["isBarTabRefunded"]  = model.isBarTabRefunded
        dict["terminalID"]  = model.terminalID
        // The fields from here down are nullable and often null by default. They are put here like
        // the others and stripped by the final cleanup.
        dict["hostReferenceNum"] = model.hostReferenceNum
        dict["giftCardID"] = model.giftCardID
        dict["masterLocationID"] = model.masterLocationID
        dict["masterCommChannel"]= model.masterCommChannel
        dict["gatewayID"] = model.gatewayID
        dict["cardExpDate"] = model.cardExpDate
        dict["cashDrawerID"] = model.cashDrawerID
        dict["cashRewardCharge"] = model.cashRewardCharge
        dict["roundUpDiff"] = model.roundUpDiff
        dict["expDate"] = model.expDate
        // commChannel is written last, but HashMap keeps no order, so its position has no effect.
        dict["commChannel"] = model.commChannel
        // Removing null from the values view deletes every entry whose value is null, so the map
        // carries only non-null values. For example, a default instance yields no giftBalance,
        // hostReferenceNum or expDate keys, while its empty strings and 0.0 amounts stay in the
        // map.
        dict.values.removeAll(sequenceOf(null))
        // The declared value type stays Any? even though no null values remain after the cleanup.
        return dict
    }
}
