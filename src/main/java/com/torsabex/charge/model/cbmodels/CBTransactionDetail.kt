/*
 * Holds one payment transaction record as a mutable data class and converts it to and from a
 * loosely typed map with string keys. getObjectFromDictonary copies values from such a map into
 * the receiving instance key by key and returns that same instance. getHashMapFromObject builds a
 * new map from a given instance and drops the entries whose value is null. Both use the property
 * names as keys, so a map produced by one can be fed to the other. A few alias properties at the
 * end give the is-prefixed Int flags second names that read and write the same storage.
 */
package com.torsabex.charge.model.cbmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Property defaults describe a record with nothing filled in: most text fields start empty, most
 * amounts start at 0.0 or null, and the Int flags start at 0 or null. When an instance is built
 * without a commChannel argument, the default is read from MPLocationManager at that moment. As a
 * data class, equals, hashCode and copy cover only these constructor properties, not the alias
 * properties declared in the body.
 */
data class CBTransactionDetail(
    var account: String? = "",
    var aid: String? = "",
    var amount: Double? = 0.0,
    var amountDue: Double? = null,
    var approvalCode: String = "",
    var authCode: String? = "",
    var cardType: String? = "",
    var respString: String? = "",
    var customerID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var docType: String = CBModelObjects.CB_DocType_Transaction_Detail,
    var dueAmount: Double? = 0.0,
    var giftBalance: Double? = 0.0,
    var entryMethod: String = "",
    var entryModeBitmap: String = "",
    var gateWay: String = "",
    var locationID: String = "",
    var merchantID: String = "",
    var orderID: String = "",
    var orderRefNum: String = "",
    var paymentType: String = "",
    var responseCode: String = "",
    var responseText: String = "",
    var roleID: String = "",
    var traceNumber: String? = null,
    var responseTransType: String? = null,
    var clerkID: String? = null,
    var token: String = "",
    var totalAmount: Double? = 0.0,
    var transType: String = "",
    var transactionID: String = "",
    var transactionRef: String = "",
    var responseTransRef: String = "",
    var createdBy: String = " ",
    var dateCreated: Double? = 0.0,
    var tenderType: String? = null,
    var referenceNumber: String = "",
    var hostReferenceNum: String? = null,
    var transactionNumber: String = "",
    var maskedCardNumber: String = "",
    var applicationName: String = "",
    var applicationId: String = "",
    var applicationCrytptogram: String = "",
    var cardHolderName: String = "",
    var version: String = "",
    var command: String = "",
    @JsonProperty var isBlindRefund: Int? = null,
    var isForBarTab: Int = 0,
    var isBarTabRefunded: Int = 0,
    var isForHold: Int = 0,
    var isInitialTransaction: Int = 0,
    var terminalID: String = "",
    var checkID: String = "",
    var tokenExpiry: String = "",
    var hostOrderID: String = "",
    var ccTerminalType: String = "",
    var ccTerminalModel: String = "",
    var transactionDateTime: Double? = null,
    var invoiceNumber: String? = null,
    var emvTC: String? = null,
    var empTVR: String? = null,
    var surChargeFee: Double? = null,
    var tipAmount: Double? = null,
    var batchID: String? = null,
    var signatureData: String? = null,
    var masterLocationID: String? = null,
    var appType: String? = null,
    var masterCommChannel: String? = null,
    var gatewayID: String? = null,
    var cardExpDate: String? = null,
    var expDate: String? = null,
    var cardOnFile: Int? = null,
    var cashDrawerID: String? = null,
    var cashRewardCharge: Double? = null,
    var roundUpDiff: Double? = null,
    var serialNumber: String? = null,
    var cardBin: String? = null,
    var refID: String? = null,
    var timestamp: Double? = null,
    var envID: String? = null,
    var isHouseAccount: Int? = null,
    var isMagensa: Int? = null,
    var magTransID: String? = null,
    var recordNum: Int? = null,
    var merchantRef: String? = null,
    var applyRewardPaySurcharge: Int? = null,
    var taxSurcharge: Double? = null
) {
    // Overwrites properties of this instance from dict and returns this same object, so the
    // caller's instance is changed rather than copied. A key that is absent, or whose value is of
    // the wrong kind, leaves the property as it was, and no property is ever set to null here. For
    // example, a map holding orderID as the number 123 and token as the string abc sets token to
    // abc but leaves orderID unchanged, because a number fails the String check.
    @JvmName("getObjectFromDictonary")
    fun getObjectFromDictonary(dict: Map<String, Any>): CBTransactionDetail {
        // Text properties follow this pattern: the value is taken only when it really is a String.
        // Numbers, booleans or nested maps under a text key are skipped silently, so the cast
        // after the check cannot fail.
        dict["account"]?.takeIf { it is String }?.let { account = it as String }
        dict["aid"]?.takeIf { it is String }?.let { aid = it as String }
        // A commChannel in the map replaces the value the instance took from MPLocationManager
        // when it was built.
        dict["commChannel"]?.takeIf { it is String }?.let { commChannel = it as String }
        // Decimal properties go through fromAnyToDouble instead of a type check, and the property
        // changes only when that helper returns a non-null result.
        fromAnyToDouble(dict["amount"])?.let { amount = it }
        fromAnyToDouble(dict["amountDue"])?.let { amountDue = it }
        dict["approvalCode"]?.takeIf { it is String }?.let { approvalCode = it as String }
        dict["authCode"]?.takeIf { it is String }?.let { authCode = it as String }
        dict["cardType"]?.takeIf { it is String }?.let { cardType = it as String }
        dict["respString"]?.takeIf { it is String }?.let { respString = it as String }
        dict["customerID"]?.takeIf { it is String }?.let { customerID = it as String }
        dict["tenderType"]?.takeIf { it is String }?.let { tenderType = it as String }
        fromAnyToDouble(dict["dueAmount"])?.let { dueAmount = it }
        fromAnyToDouble(dict["giftBalance"])?.let { giftBalance = it }
        dict["entryMethod"]?.takeIf { it is String }?.let { entryMethod = it as String }
        dict["entryModeBitmap"]?.takeIf { it is String }?.let { entryModeBitmap = it as String }
        dict["gateWay"]?.takeIf { it is String }?.let { gateWay = it as String }
        dict["locationID"]?.takeIf { it is String }?.let { locationID = it as String }
        dict["merchantID"]?.takeIf { it is String }?.let { merchantID = it as String }
        dict["orderID"]?.takeIf { it is String }?.let { orderID = it as String }
        dict["orderRefNum"]?.takeIf { it is String }?.let { orderRefNum = it as String }
        dict["paymentType"]?.takeIf { it is String }?.let { paymentType = it as String }
        dict["responseCode"]?.takeIf { it is String }?.let { responseCode = it as String }
        dict["responseText"]?.takeIf { it is String }?.let { responseText = it as String }
        dict["roleID"]?.takeIf { it is String }?.let { roleID = it as String }
        dict["token"]?.takeIf { it is String }?.let { token = it as String }
        fromAnyToDouble(dict["totalAmount"])?.let { totalAmount = it }
        dict["transType"]?.takeIf { it is String }?.let { transType = it as String }
        dict["transactionID"]?.takeIf { it is String }?.let { transactionID = it as String }
        // Int flags use fromAnyToInt the same way. isBlindRefund, isMagensa and recordNum stay
        // null on a fresh instance unless the helper returns a value for them.
        fromAnyToInt(dict["isBlindRefund"])?.let { isBlindRefund = it }
        fromAnyToInt(dict["isMagensa"])?.let { isMagensa = it }
        fromAnyToInt(dict["recordNum"])?.let { recordNum = it }
        dict["transactionRef"]?.takeIf { it is String }?.let { transactionRef = it as String }
        dict["responseTransRef"]?.takeIf { it is String }?.let { responseTransRef = it as String }
        dict["createdBy"]?.takeIf { it is String }?.let { createdBy = it as String }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        dict["referenceNumber"]?.takeIf { it is String }?.let { referenceNumber = it as String }
        dict["hostReferenceNum"]?.takeIf { it is String }?.let { hostReferenceNum = it as String }
        dict["transactionNumber"]?.takeIf { it is String }?.let { transactionNumber = it as String }
        // Accepts any value type, stored as its string form
        dict["maskedCardNumber"]?.toString()?.let { maskedCardNumber = it }
        dict["applicationName"]?.takeIf { it is String }?.let { applicationName = it as String }
        dict["applicationId"]?.takeIf { it is String }?.let { applicationId = it as String }
        dict["applicationCrytptogram"]?.takeIf { it is String }?.let { applicationCrytptogram = it as String }
        dict["cardHolderName"]?.takeIf { it is String }?.let { cardHolderName = it as String }
        dict["version"]?.takeIf { it is String }?.let { version = it as String }
        dict["command"]?.takeIf { it is String }?.let { command = it as String }
        // traceNumber, responseTransType and clerkID start as null, so they stay null unless the
        // map holds a String under their keys.
        dict["traceNumber"]?.takeIf { it is String }?.let { traceNumber = it as String }
        dict["responseTransType"]?.takeIf { it is String }?.let { responseTransType = it as String }
        dict["clerkID"]?.takeIf { it is String }?.let { clerkID = it as String }
        fromAnyToInt(dict["isForBarTab"])?.let { isForBarTab = it }
        fromAnyToInt(dict["isBarTabRefunded"])?.let { isBarTabRefunded = it }
        fromAnyToInt(dict["isForHold"])?.let { isForHold = it }
        fromAnyToInt(dict["isInitialTransaction"])?.let { isInitialTransaction = it }
        dict["terminalID"]?.takeIf { it is String }?.let { terminalID = it as String }
        dict["checkID"]?.takeIf { it is String }?.let { checkID = it as String }
        dict["tokenExpiry"]?.takeIf { it is String }?.let { tokenExpiry = it as String }
        dict["hostOrderID"]?.takeIf { it is String }?.let { hostOrderID = it as String }
        dict["ccTerminalType"]?.takeIf { it is String }?.let { ccTerminalType = it as String }
        dict["ccTerminalModel"]?.takeIf { it is String }?.let { ccTerminalModel = it as String }
        fromAnyToDouble(dict["transactionDateTime"])?.let { transactionDateTime = it }
        dict["invoiceNumber"]?.takeIf { it is String }?.let { invoiceNumber = it as String }
        dict["emvTC"]?.takeIf { it is String }?.let { emvTC = it as String }
        dict["empTVR"]?.takeIf { it is String }?.let { empTVR = it as String }
        fromAnyToDouble(dict["surChargeFee"])?.let { surChargeFee = it }
        fromAnyToDouble(dict["tipAmount"])?.let { tipAmount = it }
        dict["batchID"]?.takeIf { it is String }?.let { batchID = it as String }
        dict["signatureData"]?.takeIf { it is String }?.let { signatureData = it as String }
        dict["masterLocationID"]?.takeIf { it is String }?.let { masterLocationID = it as String }
        dict["appType"]?.takeIf { it is String }?.let { appType = it as String }
        dict["masterCommChannel"]?.takeIf { it is String }?.let { masterCommChannel = it as String }
        dict["gatewayID"]?.takeIf { it is String }?.let { gatewayID = it as String }
        dict["cardExpDate"]?.takeIf { it is String }?.let { cardExpDate = it as String }
        dict["expDate"]?.takeIf { it is String }?.let { expDate = it as String }
        fromAnyToInt(dict["cardOnFile"])?.let { cardOnFile = it }
        dict["cashDrawerID"]?.takeIf { it is String }?.let { cashDrawerID = it as String }
        fromAnyToDouble(dict["cashRewardCharge"])?.let { cashRewardCharge = it }
        fromAnyToDouble(dict["roundUpDiff"])?.let { roundUpDiff = it }
        dict["serialNumber"]?.takeIf { it is String }?.let { serialNumber = it as String }
        dict["cardBin"]?.takeIf { it is String }?.let { cardBin = it as String }
        dict["magTransID"]?.takeIf { it is String }?.let { magTransID = it as String }
        dict["refID"]?.takeIf { it is String }?.let { refID = it as String }
        fromAnyToInt(dict["isHouseAccount"])?.let { isHouseAccount = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        // A docType in the map replaces the CBModelObjects default, so the instance carries
        // whatever document type the map names.
        dict["docType"]?.takeIf { it is String }?.let { docType = it as String }
        fromAnyToDouble(dict["timestamp"])?.let { timestamp = it }
        fromAnyToDouble(dict["taxSurcharge"])?.let { taxSurcharge = it }
        dict["envID"]?.takeIf { it is String }?.let { envID = it as String }
        dict["merchantRef"]?.takeIf { it is String }?.let { merchantRef = it as String }
        fromAnyToInt(dict["applyRewardPaySurcharge"])?.let { applyRewardPaySurcharge = it }
        // Returning the receiver lets a call such as
        // CBTransactionDetail().getObjectFromDictonary(map) create and fill an instance in one
        // expression.
        return this
    }

    // Builds a new HashMap from model, not from the receiver, so any instance can make the call
    // and only model's values appear. customerID and orderID are each listed twice; hashMapOf
    // keeps the later pair, which holds the same value, so each key appears once. Nulls are
    // removed afterwards: a fresh instance yields no traceNumber or tipAmount key, while empty
    // strings and 0 or 0.0 remain. Feeding the result into an existing instance therefore cannot
    // reset any of its properties to null.
    @JvmName("getHashMapFromObject")
    fun getHashMapFromObject(model: CBTransactionDetail): HashMap<String, Any?> = hashMapOf<String, Any?>(
        "account" to model.account,
        "aid" to model.aid,
        "amount" to model.amount,
        "approvalCode" to model.approvalCode,
        "authCode" to model.authCode,
        "cardType" to model.cardType,
        "customerID" to model.customerID,
        "isPurged" to model.isPurged,
        "docType" to model.docType,
        "dueAmount" to model.dueAmount,
        "giftBalance" to model.giftBalance,
        "entryMethod" to model.entryMethod,
        "entryModeBitmap" to model.entryModeBitmap,
        "gateWay" to model.gateWay,
        "customerID" to model.customerID,
        "locationID" to model.locationID,
        "merchantID" to model.merchantID,
        "orderID" to model.orderID,
        "orderRefNum" to model.orderRefNum,
        "paymentType" to model.paymentType,
        "responseCode" to model.responseCode,
        "responseText" to model.responseText,
        "roleID" to model.roleID,
        "token" to model.token,
        "totalAmount" to model.totalAmount,
        "transType" to model.transType,
        "transactionID" to model.transactionID,
        "transactionRef" to model.transactionRef,
        "createdBy" to model.createdBy,
        "dateCreated" to model.dateCreated,
        "referenceNumber" to model.referenceNumber,
        "hostReferenceNum" to model.hostReferenceNum,
        "transactionNumber" to model.transactionNumber,
        "maskedCardNumber" to model.maskedCardNumber,
        "applicationName" to model.applicationName,
        "applicationId" to model.applicationId,
        "applicationCrytptogram" to model.applicationCrytptogram,
        "cardHolderName" to model.cardHolderName,
        "version" to model.version,
        "command" to model.command,
        "isForBarTab" to model.isForBarTab,
        "isBarTabRefunded" to model.isBarTabRefunded,
        "isForHold" to model.isForHold,
        "isInitialTransaction" to model.isInitialTransaction,
        "terminalID" to model.terminalID,
        "checkID" to model.checkID,
        "tokenExpiry" to model.tokenExpiry,
        "hostOrderID" to model.hostOrderID,
        "ccTerminalType" to model.ccTerminalType,
        "ccTerminalModel" to model.ccTerminalModel,
        "transactionDateTime" to model.transactionDateTime,
        "invoiceNumber" to model.invoiceNumber,
        "emvTC" to model.emvTC,
        "empTVR" to model.empTVR,
        "surChargeFee" to model.surChargeFee,
        "tipAmount" to model.tipAmount,
        "batchID" to model.batchID,
        "orderID" to model.orderID,
        "signatureData" to model.signatureData,
        "masterLocationID" to model.masterLocationID,
        "appType" to model.appType,
        "masterCommChannel" to model.masterCommChannel,
        "gatewayID" to model.gatewayID,
        "cardExpDate" to model.cardExpDate,
        "expDate" to model.expDate,
        "cardOnFile" to model.cardOnFile,
        "cashDrawerID" to model.cashDrawerID,
        "cashRewardCharge" to model.cashRewardCharge,
        "roundUpDiff" to model.roundUpDiff,
        "serialNumber" to model.serialNumber,
        "cardBin" to model.cardBin,
        "isHouseAccount" to model.isHouseAccount,
        "commChannel" to model.commChannel,
        "isBlindRefund" to model.isBlindRefund,
        "respString" to model.respString,
        "traceNumber" to model.traceNumber,
        "clerkID" to model.clerkID,
        "responseTransType" to model.responseTransType,
        "amountDue" to model.amountDue,
        "timestamp" to model.timestamp,
        "taxSurcharge" to model.taxSurcharge,
        "envID" to model.envID,
        "refID" to model.refID,
        "isMagensa" to model.isMagensa,
        "magTransID" to model.magTransID,
        "recordNum" to model.recordNum,
        "responseTransRef" to model.responseTransRef,
        "applyRewardPaySurcharge" to model.applyRewardPaySurcharge,
        "merchantRef" to model.merchantRef,
        "tenderType" to model.tenderType,
    // Entries with null values are dropped from the map
    ).apply { values.removeAll { listOf(null).contains(it) } }

    /** Names the payment code writes these flags under. */
    var blindRefund: Int?
        get() = isBlindRefund
        // Kotlin already gives isBlindRefund the JVM setter name setBlindRefund, which this
        // property's setter would also get. The JvmName renames it so that two methods do not
        // share one signature. The getter, getBlindRefund, does not collide with isBlindRefund.
        @JvmName("setBlindRefundFlag") set(value) { isBlindRefund = value }
    // Unlike the other aliases, forHold is a non-null Int, matching isForHold. It has no backing
    // field, so a write lands in isForHold, where equals, copy and getHashMapFromObject see it.
    var forHold: Int
        get() = isForHold
        // The setter is renamed because setForHold already belongs to isForHold under Kotlin's
        // is-prefix naming rule.
        @JvmName("setForHoldFlag") set(value) { isForHold = value }
    // houseAccount and magensa stay nullable like isHouseAccount and isMagensa. Assigning null
    // through them clears the flag, which getHashMapFromObject then leaves out of the map.
    var houseAccount: Int?
        get() = isHouseAccount
        @JvmName("setHouseAccountFlag") set(value) { isHouseAccount = value }
    var magensa: Int?
        get() = isMagensa
        // Renamed for the same reason, since setMagensa is already the JVM setter of isMagensa.
        @JvmName("setMagensaFlag") set(value) { isMagensa = value }
}
