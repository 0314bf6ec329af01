/*
 * Holds the totals, counts and identifying fields of one batch close, and converts them to and
 * from a string-keyed map. The constructor defaults read the current location, employee and
 * terminal from the manager objects at the moment an instance is built, so a new object carries
 * that context. getObjectFromDictionary lays values from a map over an existing instance, field by
 * field. getHashMapFromObject goes the other way and drops every null value, so unset nullable
 * fields leave no key at all.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Being a data class, equals, hashCode, copy and toString are generated from every constructor
 * property listed here. A default such as MPLocationManager.locationID is evaluated on each
 * construction that omits the argument, not once for the class. Two instances built at different
 * times can therefore carry different locations, employees or terminals.
 */
data class CBBatchClose(
    var batchCloseID: String = "",
    var docType: String = CBModelObjects.CB_DocType_Batch_Close,
    var batchCloseTime: Double = 0.0,
    var batchNum: String? = null,
    var authCode: String? = null,
    var commChannel: String = MPLocationManager.commChannel,
    var locationID: String = MPLocationManager.locationID,

    var createdBy: String = MPEmployeeManager.currentEmployeeID,
    var modifiedBy: String = MPEmployeeManager.currentEmployeeID,

    var terminalID: String = MPTerminalManager.terminalID,
    var dateCreated: Double? = null,
    var dateModified: Double? = null,
    var gateway: String? = null,
    var gatewayID: String? = null,
    var appType: String? = MPUtility.getAndroidAppType(),
    var creditAmount: Double? = null,
    var creditCount: Int = 0,
    var debitAmount: Double? = null,
    var debitCount: Int = 0,
    var ebtAmount: Double? = null,
    var ebtCount: Int = 0,
    var isSource: Int = 0,
    var giftAmount: Double? = null,
    var giftCount: Int = 0,
    var refundCount: Int = 0,
    var voidCount: Int = 0,
    var tipCount: Int = 0,
    var tipSurcharge: Double? = null,
    var totalAmount: Double? = null,
    var batchTotal: Double? = null,
    var totalCreditDeposit: Double? = null,
    var totalNetDeposit: Double? = null,
    var totalRefund: Double? = null,
    var totalVoid: Double? = null,
    var totalSales: Double? = null,
    var totalSurcharge: Double? = null,
    var totalTip: Double? = null,
    var totalBlindRefund: Double? = null,
    var totalTransactions : Int = 0,
    var isPurged: Int = 0,
    var message: String? = null,
    var mid: String? = null,
    var status: Int? = null,
    var isSuccess: Int? = null,
    var retryFailedCount: Int? = null,
    var buildNumber: String = "",
    var isPromptedUserForBatchClose: Int? = null,
    var empIDForBatchClosePrompt: String? = null,
    var batchCloseType: Int? = null,
    var networkStatus: Int? = null,
    var merchantNo: String? = null,
    var resultCode: String? = null,
    var merchantName: String? = null,
) {
    // Mutates the receiver in place rather than building a new object. A key that is absent, null
    // or of a type the check rejects leaves the current value untouched. Because of that, a
    // nullable field that already holds a value can never be set back to null through this method.
    fun getObjectFromDictionary(dict: Map<String, Any>): CBBatchClose {
        (dict.get("batchCloseID") as? String)?.let {
            // The safe cast accepts only a real String, so a number stored under a string key such
            // as batchCloseID is ignored rather than converted.
            this.batchCloseID = it
        }
        (dict.get("docType") as? String)?.let {
            this.docType = it
        }
        // The helper only acts as a gate here. The stored value comes from parsing the raw value's
        // string form, so a Double of 1700000000.5 becomes "1700000000.5" and parses back to the
        // same number.
        if (fromAnyToDouble(dict["batchCloseTime"]) != null) {
            this.batchCloseTime = dict["batchCloseTime"].toString().toDouble()
        }
        (dict.get("batchNum") as? String)?.let {
            this.batchNum = it
        }
        (dict.get("authCode") as? String)?.let {
            this.authCode = it
        }
        (dict.get("commChannel") as? String)?.let {
            this.commChannel = it
        }
        (dict.get("locationID") as? String)?.let {
            this.locationID = it
        }
        (dict.get("terminalID") as? String)?.let {
            this.terminalID = it
        }
        (dict.get("createdBy") as? String)?.let {
            this.createdBy = it
        }
        (dict.get("modifiedBy") as? String)?.let {
            this.modifiedBy = it
        }
        // fromAnyToDouble produces the number, and a null result skips the assignment. The same
        // pattern is used for every amount and date field below.
        fromAnyToDouble(dict["dateCreated"])?.let {
            this.dateCreated = it
        }
        fromAnyToDouble(dict["dateModified"])?.let {
            this.dateModified = it
        }
        (dict.get("gateway") as? String)?.let {
            this.gateway = it
        }
        fromAnyToDouble(dict["creditAmount"])?.let {
            this.creditAmount = it
        }
        // A count that is missing or fails conversion keeps whatever the instance already holds.
        // On a fresh object that is 0, so an empty map yields zero counts, not nulls.
        fromAnyToInt(dict["creditCount"])?.let {
            this.creditCount = it
        }
        fromAnyToDouble(dict["debitAmount"])?.let {
            this.debitAmount = it
        }

        fromAnyToInt(dict["debitCount"])?.let {
            this.debitCount = it
        }
        fromAnyToDouble(dict["ebtAmount"])?.let {
            this.ebtAmount = it
        }
        fromAnyToInt(dict["ebtCount"])?.let {
            this.ebtCount = it
        }
        fromAnyToDouble(dict["giftAmount"])?.let {
            this.giftAmount = it
        }
        fromAnyToInt(dict["giftCount"])?.let {
            this.giftCount = it
        }
        fromAnyToDouble(dict["totalRefund"])?.let {
            this.totalRefund = it
        }
        fromAnyToDouble(dict["totalVoid"])?.let {
            this.totalVoid = it
        }
        fromAnyToInt(dict["refundCount"])?.let {
            this.refundCount = it
        }
        fromAnyToInt(dict["voidCount"])?.let {
            this.voidCount = it
        }
        fromAnyToInt(dict["tipCount"])?.let {
            this.tipCount = it
        }
        fromAnyToDouble(dict["tipSurcharge"])?.let {
            this.tipSurcharge = it
        }
        fromAnyToDouble(dict["totalAmount"])?.let {
            this.totalAmount = it
        }
        fromAnyToDouble(dict["batchTotal"])?.let {
            this.batchTotal = it
        }
        fromAnyToDouble(dict["totalCreditDeposit"])?.let {
            this.totalCreditDeposit = it
        }
        fromAnyToDouble(dict["totalNetDeposit"])?.let {
            this.totalNetDeposit = it
        }
        fromAnyToDouble(dict["totalSales"])?.let {
            this.totalSales = it
        }
        fromAnyToDouble(dict["totalSurcharge"])?.let {
            this.totalSurcharge = it
        }
        fromAnyToDouble(dict["totalTip"])?.let {
            this.totalTip = it
        }
        (dict["empIDForBatchClosePrompt"] as? String)?.let {
            this.empIDForBatchClosePrompt = it
        }
        (dict["appType"] as? String)?.let {
            this.appType = it
        }
        (dict["message"] as? String)?.let {
            this.message = it
        }
        (dict["mid"] as? String)?.let {
            this.mid = it
        }
        // status, isSuccess, retryFailedCount and the other nullable Int fields stay null on a
        // fresh object unless their key converts. Later code therefore cannot tell a missing key
        // from an explicit null.
        fromAnyToInt(dict["status"])?.let {
            this.status = it
        }
        (dict.get("merchantNo") as? String)?.let {
            this.merchantNo = it
        }
        (dict.get("resultCode") as? String)?.let {
            this.resultCode = it
        }
        (dict.get("merchantName") as? String)?.let {
            this.merchantName = it
        }
        (dict.get("gatewayID") as? String)?.let {
            this.gatewayID = it
        }
        // isPurged and isSource are non-null Ints with default 0, so they behave like the counts.
        // Only a value that converts replaces them.
        fromAnyToInt(dict["isPurged"])?.let {
            this.isPurged = it
        }
        fromAnyToInt(dict["isSource"])?.let {
            this.isSource = it
        }
        fromAnyToInt(dict["retryFailedCount"])?.let {
            this.retryFailedCount = it
        }
        fromAnyToInt(dict["isPromptedUserForBatchClose"])?.let {
            this.isPromptedUserForBatchClose = it
        }
        fromAnyToInt(dict["batchCloseType"])?.let {
            this.batchCloseType = it
        }
        fromAnyToInt(dict["networkStatus"])?.let {
            this.networkStatus = it
        }
        fromAnyToInt(dict["isSuccess"])?.let {
            this.isSuccess = it
        }
        // totalTransactions is read here, after status and the flags. Each assignment touches only
        // its own field, so the order of these blocks does not change the result.
        fromAnyToInt(dict["totalTransactions"])?.let {
            this.totalTransactions = it
        }
        (dict.get("buildNumber") as? String)?.let {
            this.buildNumber = it
        }

        // Returning this lets a call chain directly off a constructor, for example
        // CBBatchClose().getObjectFromDictionary(dict). Any other holder of the same instance sees
        // the changes too.
        return this
    }

    // Reads every value from the model parameter, not from the receiver, so any instance can
    // convert any other. Non-null defaults such as the counts, isPurged and an empty buildNumber
    // are always written, even when the caller never set them.
    fun getHashMapFromObject(model: CBBatchClose): HashMap<String, Any?> {
        // Values go in boxed as Any?, so numbers keep their Kotlin type (Double or Int) in the map
        // rather than being turned into strings.
        val map = hashMapOf<String, Any?>(
            "batchCloseID" to model.batchCloseID,
            "docType" to model.docType,
            "batchCloseTime" to model.batchCloseTime,
            "batchNum" to model.batchNum,
            "authCode" to model.authCode,
            "commChannel" to model.commChannel,
            "createdBy" to model.createdBy,
            "modifiedBy" to model.modifiedBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "gateway" to model.gateway,
            "gatewayID" to model.gatewayID,
            "creditAmount" to model.creditAmount,
            "creditCount" to model.creditCount,
            "debitAmount" to model.debitAmount,
            "debitCount" to model.debitCount,
            "ebtAmount" to model.ebtAmount,
            "ebtCount" to model.ebtCount,
            "giftAmount" to model.giftAmount,
            "giftCount" to model.giftCount,
            "refundCount" to model.refundCount,
            "tipCount" to model.tipCount,
            "tipSurcharge" to model.tipSurcharge,
            "totalAmount" to model.totalAmount,
            "batchTotal" to model.batchTotal,
            "totalCreditDeposit" to model.totalCreditDeposit,
            "totalNetDeposit" to model.totalNetDeposit,
            "totalRefund" to model.totalRefund,
            "totalSales" to model.totalSales,
            "totalSurcharge" to model.totalSurcharge,
            "totalTip" to model.totalTip,
            "message" to model.message,
            "mid" to model.mid,
            "totalTip" to model.totalTip,
            "status" to model.status,
            "totalTip" to model.totalTip,
            "merchantNo" to model.merchantNo,
            "merchantName" to model.merchantName,
            "terminalID" to model.terminalID,
            "locationID" to model.locationID,
            "isPurged" to model.isPurged,
            "totalVoid" to model.totalVoid,
            "voidCount" to model.voidCount,
            "isSource" to model.isSource,
            "retryFailedCount" to model.retryFailedCount,
            "isPromptedUserForBatchClose" to model.isPromptedUserForBatchClose,
            "batchCloseType" to model.batchCloseType,
            "isSuccess" to model.isSuccess,
            "networkStatus" to model.networkStatus,
            "empIDForBatchClosePrompt" to model.empIDForBatchClosePrompt,
            "totalTransactions" to model.totalTransactions,
            "buildNumber" to model.buildNumber,
            "resultCode" to model.resultCode
        )
        // Drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // Only non-null entries are left. A fresh instance with batchNum still null has no
        // "batchNum" key at all, while buildNumber appears with an empty-string value and
        // creditCount appears as 0.
        return map
    }
}
