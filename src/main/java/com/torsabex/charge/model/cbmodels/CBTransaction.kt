/*
 * Holds one payment transaction record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies each recognised key from a map into the receiving instance, but
 * only when the value has the expected type or converts through the shared fromAnyToDouble and
 * fromAnyToInt helpers, and then returns that same instance. getHashMapFromObject goes the other
 * way and then strips null entries. Nested signature, reward and extra-field entries are handed to
 * CBBlobObject, CBTransactionReward and CBUserDefinedExtraFields through their own methods of the
 * same names. Absent keys never reset a field, so the result of reading depends on what the
 * instance already held, and reading into a freshly constructed instance gives the constructor
 * defaults for anything missing.
 */
package com.torsabex.charge.model.cbmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPLocationManager

/**
 * Every property is a mutable var with a default, so an empty constructor call is valid and is the
 * usual starting point before getObjectFromDictonary. The defaults for commChannel and versionCode
 * are read from MPLocationManager and MPDeviceSettingManager each time the constructor runs
 * without those arguments. Neither conversion method reads or writes commChannel, so it keeps its
 * constructor value across a map round trip. The getters of isForReturn and isForSettle are
 * renamed on the JVM, because their default getter names would clash with the explicit
 * isForReturn() and isForSettle() functions at the end.
 */
data class CBTransaction(var checkID: String = "",
                         var actualPaidAmount: Double? = 0.0,
                         var cardNumber : String = "",
                         var cardType : String = "",
                         var changeAmount: Double? = 0.0,
                         var createdBy: String = "",
                         var commChannel: String = MPLocationManager.commChannel,
                         @JsonProperty var isPurged: Int = 0,
                         var customerID: String = "",
                         var dateCreated: Double? = 0.0,
                         var dateModified: Double? = 0.0,
                         var responseTransType: String? = null,
                         var responseTransRef: String? = null,
                         var merchantID: String = "",
                         var modifiedBy: String = "",
                         var paidAmount: Double? = 0.0,
                         var taxAmount: Double? = 0.0,
                         var actualTax: Double? = null,
                         var gateWay: String = "",
                         var currentAction: String? = null,
                         var paymentType: String = "",
                         var paymentTypeName: String = "",
                         var userDefinedPayID: String = "",
                         var versionCode: Int = MPDeviceSettingManager.versionCode,
                         var roleID: String = "",
                         @get:JvmName("isForReturnValue") @JsonProperty var isForReturn: Int = 0,
                         @get:JvmName("isForSettleValue") @JsonProperty var isForSettle: Int = 0,

                         var cashierID: String = "",
                         var cashierRoleID: String = "",
                         var transactionID: String = "",
                         var transactionRef: String = "",
                         var ecrRefNo: String? = null,
                         var tenderType: String? = null,
                         var traceNumber: String? = null,
                         var parentTransactionID: String? = null,
                         var transactionType: String = "",
                         var batchClosed: Int = 0,
                         @JsonProperty var isBlindRefund: Int? = null,
                         @JsonProperty var isHousePay: Int? = null,
                         var referenceNumber: String = "",
                         var terminalID: String = "",
                         var cashDrawerID: String = "",
                         var cashDrawerName: String = "",
                         var signature: CBBlobObject? = null,
                         var extraFields : ArrayList<CBUserDefinedExtraFields>? = null,
                         var surChargeFee : Double? = 0.0,
                         var reward: CBTransactionReward? = null,
                         var excludeGratuity : Int? = null,
                         var masterLocationID : String? = null,
                         var masterCommChannel : String? = null,
                         var appType : String? = null,
                         var gatewayID : String? = null,
                         @JsonProperty var isInvoiced : Int? = null,
                         //Charge applied on reward
                         var cashRewardCharge: Double? = null,

                         var earnedPoints: Double? = null,
                         var houseCashLimit: Double? = null,
                         var houseCashBalance: Double? = null,
                         var totalPoints: Double? = null,
                         var spentPoints: Double? = null,
                         var roundUpDiff : Double? = null,
                         var roundOffVal : Double? = null,
                         var customerName: String? = null ,
                         var token: String? = null ,
                         var expDate: String? = null ,
                         var serialNumber: String? = null,
                         var aid: String? = null,
                         var authCode: String? = null,
                         var cardBin: String? = null,
                         var cardHolderName: String? = null,
                         var entryMethod: String? = null,
                         var invoiceNumber: String? = null,
                         var responseCode: String? = null,
                         var batchID: String? = null,
                         @JsonProperty var isHouseAccount: Int? = null,
                         @JsonProperty var isCaptured: Int? = null,
                         var signatureData: String? = null,
                         var transactionNumber: String? = null,
                         var applyRewardPaySurcharge: Int? = null,
                         var taxSurcharge: Double? = null,
                         var depositPay: Int? = null,
                         var merchantRef: String? = null) {

    // Mutates and returns this, not a copy. Each key is looked up on its own, and a missing key, a
    // null value or a value of the wrong type leaves the field unchanged rather than resetting it.
    // String fields accept only actual String values, so {"checkID": 42} leaves checkID as it was.
    // Numeric and flag fields go through fromAnyToDouble and fromAnyToInt and are set only when
    // those return non-null.
    fun getObjectFromDictonary(dict: Map<String, Any?>):CBTransaction {

        (dict["checkID"] as? String)?.let {
            this.checkID = it
        }

        // Nullable Double fields here and below are never set to null by this method: a null
        // conversion result skips the assignment, so a default of 0.0 survives an unconvertible
        // value.
        fromAnyToDouble(dict["actualPaidAmount"])?.let {
            this.actualPaidAmount = it
        }

        // Unlike the other string fields, cardNumber takes any non-null value and renders it with
        // a string template, so a numeric 4111 becomes "4111" instead of being ignored.
        if (dict["cardNumber"] != null) {
            this.cardNumber = "${dict["cardNumber"]}"
        }

        (dict["cardType"] as? String)?.let {
            this.cardType = it
        }

        (dict["tenderType"] as? String)?.let {
            this.tenderType = it
        }

        fromAnyToDouble(dict["changeAmount"])?.let {
            this.changeAmount = it
        }

        (dict["createdBy"] as? String)?.let {
            this.createdBy = it
        }


        // isPurged is a non-null Int, and the ?.let guard is what keeps a null result from
        // fromAnyToInt from reaching it.
        fromAnyToInt(dict["isPurged"])?.let {
            this.isPurged = it
        }


        (dict["customerID"] as? String)?.let {
            this.customerID = it
        }


        fromAnyToDouble(dict["dateCreated"])?.let {
            this.dateCreated = it
        }


        fromAnyToDouble(dict["dateModified"])?.let {
            this.dateModified = it
        }



        (dict["merchantID"] as? String)?.let {
            this.merchantID = it
        }


        (dict["modifiedBy"] as? String)?.let {
            this.modifiedBy = it
        }


        fromAnyToDouble(dict["paidAmount"])?.let {
            this.paidAmount = it
        }



        fromAnyToDouble(dict["taxAmount"])?.let {
            this.taxAmount = it
        }

        fromAnyToDouble(dict["actualTax"])?.let {
            this.actualTax = it
        }


        (dict["gateWay"] as? String)?.let {
            this.gateWay = it
        }

        (dict["currentAction"] as? String)?.let {
            this.currentAction = it
        }


        (dict["paymentType"] as? String)?.let {
            this.paymentType = it
        }


        (dict["paymentType"] as? String)?.let {
            this.paymentType = it
        }


        (dict["paymentTypeName"] as? String)?.let {
            this.paymentTypeName = it
        }


        (dict["userDefinedPayID"] as? String)?.let {
            this.userDefinedPayID = it
        }



        (dict["roleID"] as? String)?.let {
            this.roleID = it
        }



        // Assignment goes through the ordinary property setter; only the getters of isForReturn
        // and isForSettle carry renamed JVM names, so setting these flags is unaffected by the
        // renaming.
        fromAnyToInt(dict["isForReturn"])?.let {
            this.isForReturn = it
        }



        fromAnyToInt(dict["isForSettle"])?.let {
            this.isForSettle = it
        }



        (dict["cashierID"] as? String)?.let {
            this.cashierID = it
        }

        (dict["cashierRoleID"] as? String)?.let {
            this.cashierRoleID = it
        }

        (dict["transactionID"] as? String)?.let {
            this.transactionID = it
        }

        (dict["transactionID"] as? String)?.let {
            this.transactionID = it
        }

        (dict["transactionRef"] as? String)?.let {
            this.transactionRef = it
        }

        (dict["createdBy"] as? String)?.let {
            this.createdBy = it
        }


        fromAnyToDouble(dict["dateCreated"])?.let {
            this.dateCreated = it
        }

        (dict["referenceNumber"] as? String)?.let {
            this.referenceNumber = it
        }

        (dict["transactionRef"] as? String)?.let {
            this.transactionRef = it
        }

        (dict["parentTransactionID"] as? String)?.let {
            this.parentTransactionID = it
        }


        (dict["transactionType"] as? String)?.let {
            this.transactionType = it
        }


        fromAnyToInt(dict["batchClosed"])?.let {
            this.batchClosed = it
        }


        (dict["referenceNumber"] as? String)?.let {
            this.referenceNumber = it
        }


        (dict["terminalID"] as? String)?.let {
            this.terminalID = it
        }


        // The as? check matches this key before the plain as String cast runs, so the cast only
        // sees a value already known to be a String.
        if ((dict["cashDrawerID"] as? String) != null) {
            this.cashDrawerID = dict["cashDrawerID"] as String
        }


        if ((dict["cashDrawerName"] as? String) != null) {
            this.cashDrawerName = dict["cashDrawerName"] as String
        }

        (dict["signature"] as? Map<String, Any?>)?.let {
            // A nested map replaces the whole signature with a new CBBlobObject built from it;
            // fields of any earlier signature object are not merged in.
            signature = CBBlobObject().getObjectFromDictonary(it)
        }

        (dict["extraFields"] as? ArrayList<Map<String, Any?>>)?.let { extraFields ->
            this.extraFields = ArrayList()
            // Only an ArrayList passes the as? check above, and the element type is not verified
            // by that cast because of generic erasure. The field was just replaced with a new
            // list, so earlier extra fields are discarded, and an empty incoming list leaves an
            // empty, non-null list.
            for (dictitem in extraFields) {
                var extra = CBUserDefinedExtraFields()
                // The object returned by getObjectFromDictonary, not the one constructed on the
                // line above, is what gets stored.
                extra = extra.getObjectFromDictonary(dictitem)
                this.extraFields?.add(extra)
            }
        }

        fromAnyToDouble(dict["surChargeFee"])?.let {
            this.surChargeFee = it
        }

        (dict["reward"] as? Map<String, Any?>)?.let {
            // Like signature, a nested reward map builds a fresh CBTransactionReward that replaces
            // any earlier one.
            reward  = CBTransactionReward().getObjectFromDictonary(it)
        }

        fromAnyToInt(dict["excludeGratuity"])?.let {
            this.excludeGratuity = it
        }

        (dict["masterLocationID"] as? String)?.let {
            this.masterLocationID = it
        }

        (dict["masterCommChannel"] as? String)?.let {
            this.masterCommChannel = it
        }

        (dict["appType"] as? String)?.let {
            this.appType = it
        }

        (dict["gatewayID"] as? String)?.let {
            this.gatewayID = it
        }

        fromAnyToInt(dict["isInvoiced"])?.let {
            this.isInvoiced = it
        }


        // Nullable Int flags such as isBlindRefund start as null, so they stay null unless the map
        // supplies a convertible value, and getHashMapFromObject then leaves their keys out.
        fromAnyToInt(dict["isBlindRefund"])?.let {
            this.isBlindRefund = it
        }

        fromAnyToInt(dict["isHousePay"])?.let {
            this.isHousePay = it
        }

        fromAnyToDouble(dict["cashRewardCharge"])?.let {
            this.cashRewardCharge = it
        }

        fromAnyToDouble(dict["earnedPoints"])?.let {
            this.earnedPoints = it
        }

        fromAnyToDouble(dict["houseCashLimit"])?.let {
            this.houseCashLimit = it
        }


        fromAnyToDouble(dict["houseCashBalance"])?.let {
            this.houseCashBalance = it
        }

        fromAnyToDouble(dict["totalPoints"])?.let {
            this.totalPoints = it
        }

        fromAnyToDouble(dict["spentPoints"])?.let {
            this.spentPoints = it
        }


        fromAnyToDouble(dict["roundUpDiff"])?.let {
            this.roundUpDiff = it
        }

        fromAnyToDouble(dict["roundOffVal"])?.let {
            this.roundOffVal = it
        }

        fromAnyToDouble(dict["taxSurcharge"])?.let {
            this.taxSurcharge = it
        }

        (dict["customerName"] as? String)?.let {
            this.customerName = it
        }

        (dict["token"] as? String)?.let {
            this.token = it
        }

        (dict["expDate"] as? String)?.let {
            this.expDate = it
        }

        (dict["serialNumber"] as? String)?.let {
            this.serialNumber = it
        }

        (dict["aid"] as? String)?.let {
            this.aid = it
        }

        fromAnyToInt(dict["isHouseAccount"])?.let {
            this.isHouseAccount = it
        }

        fromAnyToInt(dict["isCaptured"])?.let {
            this.isCaptured = it
        }

        fromAnyToInt(dict["applyRewardPaySurcharge"])?.let {
            this.applyRewardPaySurcharge = it
        }

        fromAnyToInt(dict["depositPay"])?.let {
            this.depositPay = it
        }

        // A versionCode in the map overrides the device value captured at construction; without
        // the key, the local value stays.
        fromAnyToInt(dict["versionCode"])?.let {
            this.versionCode = it
        }

        (dict["batchID"] as? String)?.let {
            this.batchID = it
        }

        (dict["signatureData"] as? String)?.let {
            this.signatureData = it
        }

        (dict["authCode"] as? String)?.let {
            this.authCode = it
        }

        (dict["cardBin"] as? String)?.let {
            this.cardBin = it
        }

        (dict["cardHolderName"] as? String)?.let {
            this.cardHolderName = it
        }

        (dict["entryMethod"] as? String)?.let {
            this.entryMethod = it
        }

        (dict["invoiceNumber"] as? String)?.let {
            this.invoiceNumber = it
        }

        (dict["responseCode"] as? String)?.let {
            this.responseCode = it
        }

        (dict["traceNumber"] as? String)?.let {
            this.traceNumber = it
        }

        (dict["ecrRefNo"] as? String)?.let {
            this.ecrRefNo = it
        }

        (dict["responseTransRef"] as? String)?.let {
            this.responseTransRef = it
        }

        (dict["responseTransType"] as? String)?.let {
            this.responseTransType = it
        }

        (dict["transactionNumber"] as? String)?.let {
            this.transactionNumber = it
        }

        (dict["merchantRef"] as? String)?.let {
            this.merchantRef = it
        }

        // Returning the receiver lets a caller write CBTransaction().getObjectFromDictonary(map)
        // in one expression.
        return this
    }


    // Serialises the model argument rather than this, so the receiver's own fields are never read
    // and any instance can serialise any other. Non-null String and Int properties are always
    // present in the result, possibly as "" or 0, while nullable ones appear only when set.
    // Example: a fresh CBTransaction() yields "checkID" -> "" and "paidAmount" -> 0.0, but no
    // "token" or "isCaptured" key.
    fun getHashMapFromObject(model: CBTransaction): HashMap<String, Any?> {
        // A new map is built on every call, so later changes to the model do not show up in maps
        // already returned.
        val dictionary = HashMap<String, Any?>()
        dictionary["checkID"] = model.checkID
        dictionary["actualPaidAmount"] = model.actualPaidAmount
        dictionary["cardNumber"] = model.cardNumber
        dictionary["cardType"]  = model.cardType
        dictionary["changeAmount"] = model.changeAmount
        dictionary["createdBy"] = model.createdBy
        dictionary["isPurged"] = model.isPurged
        dictionary["customerID"] = model.customerID
        dictionary["dateCreated"] = model.dateCreated
        dictionary["dateModified"] = model.dateModified

        dictionary["merchantID"] = model.merchantID
        dictionary["modifiedBy"] = model.modifiedBy
        dictionary["paidAmount"] = model.paidAmount
        dictionary["taxAmount"] = model.taxAmount
        dictionary["actualTax"] = model.actualTax
        dictionary["gateWay"] = model.gateWay
        dictionary["paymentType"] = model.paymentType
        dictionary["paymentTypeName"] = model.paymentTypeName
        dictionary["userDefinedPayID"] = model.userDefinedPayID
        dictionary["roleID"] = model.roleID
        dictionary["isForReturn"] = model.isForReturn
        dictionary["isForSettle"] = model.isForSettle

        dictionary["cashierID"] = model.cashierID
        dictionary["cashierRoleID"] = model.cashierRoleID
        dictionary["transactionID"] = model.transactionID
        dictionary["transactionRef"] = model.transactionRef

        dictionary["parentTransactionID"] = model.parentTransactionID
        dictionary["transactionType"] = model.transactionType
        dictionary["batchClosed"] = model.batchClosed

        dictionary["referenceNumber"] = model.referenceNumber

        dictionary["terminalID"] = model.terminalID
        dictionary["cashDrawerID"] = model.cashDrawerID
        dictionary["cashDrawerName"] = model.cashDrawerName

        dictionary["surChargeFee"] = model.surChargeFee

        dictionary["currentAction"] = model.currentAction

        // Nested objects are converted by new helper instances of their own class, so the result
        // holds plain maps and lists rather than model objects, matching what
        // getObjectFromDictonary expects to read.
        model.reward?.let {
            val reward = CBTransactionReward().getHashMapFromObject(it)
            dictionary["reward"] = reward
        }

        model.signature?.let {
            val signature = CBBlobObject().getHashMapFromObject(it)
            dictionary["signature"] = signature
        }

        // extraFields is written as a list of maps in the model's order; an empty list is still
        // written as an empty list, while a null list leaves the key absent.
        model.extraFields?.let {
            //Put extra Fields array
            val discountsArray = ArrayList<Any>()
            for (extrafieldsObj in it) {
                val extrafields = CBUserDefinedExtraFields().getHashMapFromObject(extrafieldsObj)
                discountsArray.add(extrafields)
            }
            dictionary["extraFields"] = discountsArray
        }

        dictionary["excludeGratuity"] = model.excludeGratuity

        dictionary["masterLocationID"] = model.masterLocationID
        dictionary["masterCommChannel"] = model.masterCommChannel
        dictionary["appType"] = model.appType
        dictionary["gatewayID"] = model.gatewayID
        dictionary["isInvoiced"] = model.isInvoiced

        dictionary["cashRewardCharge"] = model.cashRewardCharge
        dictionary["earnedPoints"] = model.earnedPoints
        dictionary["spentPoints"] = model.spentPoints
        dictionary["totalPoints"] = model.totalPoints
        dictionary["roundUpDiff"] = model.roundUpDiff
        dictionary["taxSurcharge"] = model.taxSurcharge
        dictionary["customerName"] = model.customerName

        dictionary["token"] = model.token
        dictionary["expDate"] = model.expDate
        dictionary["serialNumber"] = model.serialNumber
        dictionary["isHouseAccount"] = model.isHouseAccount
        dictionary["isBlindRefund"] = model.isBlindRefund
        // versionCode is always written, so reading this map into another instance replaces that
        // instance's device-derived value.
        dictionary["versionCode"] = model.versionCode

        dictionary["batchID"] = model.batchID
        dictionary["isCaptured"] = model.isCaptured
        dictionary["applyRewardPaySurcharge"] = model.applyRewardPaySurcharge
        dictionary["isHousePay"] = model.isHousePay

        dictionary["houseCashLimit"] = model.houseCashLimit
        dictionary["houseCashBalance"] = model.houseCashBalance
        dictionary["traceNumber"] = model.traceNumber

        dictionary["aid"] = model.aid
        dictionary["authCode"] = model.authCode
        dictionary["cardBin"] = model.cardBin
        dictionary["cardHolderName"] = model.cardHolderName
        dictionary["entryMethod"] = model.entryMethod
        dictionary["invoiceNumber"] = model.invoiceNumber
        dictionary["responseCode"] = model.responseCode
        dictionary["signatureData"] = model.signatureData
        dictionary["transactionNumber"] = model.transactionNumber
        dictionary["ecrRefNo"] = model.ecrRefNo

        dictionary["responseTransRef"] = model.responseTransRef
        dictionary["responseTransType"] = model.responseTransType
        dictionary["depositPay"] = model.depositPay
        dictionary["roundOffVal"] = model.roundOffVal
        dictionary["merchantRef"] = model.merchantRef
        dictionary["tenderType"] = model.tenderType

        // Drop entries without a value
        dictionary.values.removeAll{it == null}
        // Because null entries are gone, reading this map back with getObjectFromDictonary cannot
        // clear a field on the target: a property that was null here keeps the target's existing
        // value.
        return dictionary
    }

    /** Call forms the screens use next to the properties. */
    fun isForReturn(): Int = isForReturn
    // Both functions return the stored Int directly under the names isForReturn() and
    // isForSettle(), while the property getters themselves sit under the renamed JVM names
    // isForReturnValue and isForSettleValue.
    fun isForSettle(): Int = isForSettle
}
