/*
 * Holds one payment gateway and card terminal setup and converts it to and from a map with String
 * keys. getObjectFromDictonary fills the instance it is called on from such a map and returns that
 * same instance, and getHashMapFromObject builds a new HashMap from the model passed in. The four
 * nested records (gatewayInfo, surCharge, walkObject, rewardObject) go through their own classes'
 * methods of the same names, so they travel as nested maps. Numeric fields are read through
 * fromAnyToInt and fromAnyToDouble rather than plain casts, and string fields through safe casts
 * to String.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Each default argument is evaluated at construction, so commChannel copies whatever
 * MPLocationManager.commChannel holds when the instance is made, and docType starts as the payment
 * gateway document type. status starts at 1, while the nullable fields start as null and stay
 * unset until a map supplies them.
 */
data class CBPaymentGateway(
    var appType: String = "",
    var apiPublicKey: String = "",
    var apiKey: String = "",
    var apiSecretKey: String = "",
    var createdBy: String = "",
    var customerCode: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_PaymentGateway,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var sourceSerial: String? = null,
    var gatewayID: String = "",
    var binLookupURL: String = "",
    var gatewayPassword: String = "",
    var gatewayUser: String = "",
    var gatewayVersion: String = "",
    var processorName: String? = null,
    var locationID: String = "",
    var merchantID: String = "",
    var modifiedBy: String = "",
    var processor: String? = null,
    var name: String = "",
    var status: Int = 1,
    var transType: String = "",
    var serialNumber: String = "",
    var gateWayURL: String = "",
    var apiURL: String = "",
    var ccTerminalType: String = "",
    var ccTerminalModel: String = "",
    var ccTerminalIP: String = "",
    var accessMethod: String = "",
    var communicationPort: String = "",
    var autoCapture: Int = 0,
    var readerPrinter: Int? = 0,
    var ccTerminalSN: String = "",
    var gatewayType: String = "",
    var vendorID: String = "",
    var vendorName: String = "",
    var vendorVersion: String = "",
    var environment: String = "",
    var currencyCode: String = "",
    var partialApproval: Int = 0,
    var encryptionEnabled: Int = 0,
    var authAmount: Double? = null,
    var enableAmountConfirm: Int? = null,
    var networkType: String? = null,
    var gatewayInfo: CBPaymentGatewayInfo? = null,
    var manualCardIntegrated: Int? = null,
    var deviceID: String? = null,
    var batching: Int? = null,
    var batchStatus: Int? = null,
    var enableSound: Int? = null,
    var customApiUrl: String? = null,
    var surCharge: CBCreditSurcharge? = null,
    var rewardObject: CBCreditSurcharge? = null,
    var enableWalkPay: Int? = null,
    var enableMqtt: Int? = null,
    var walkObject: CBWalkObject? = null,
    var enableSignature: Int? = null,
    var enableTerminalTip: Int? = null,
    var hideCashCardPrompt: Int? = null,
    var hideCreditDebitPromptOnCDS: Int? = null,
    var externalTipDisplay: Int? = null,
    var enableExternalPrinter: Int? = null,
    var enableSurchargeOnDebitCard: Int? = null,
    var enableDebitPin: Int? = null,
    var disableToken: Int? = null,
    var disableManualEntryBitmap: Int = 0,
    var requestTimeOut: Int? = null,
    var disableACH: Int? = null,
    var envID: String? = null,
    var paymentOptionMSG: String? = null,
    var terminalID: String? = null,
    var binCancelMsg: String? = null,
    var enableTipWindow: Int? = null,
    var tenderTypeList: ArrayList<String> = arrayListOf()
) {
    // Mutates this instance and returns it, so a caller can write
    // CBPaymentGateway().getObjectFromDictonary(map). A key that is missing, maps to null or holds
    // a value of the wrong type leaves the field as it was, so defaults and earlier values survive
    // a partial map. String fields use as? String, so a number stored under a string key is
    // skipped.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBPaymentGateway {
        (dict["appType"] as? String)?.let { this.appType = it }
        (dict["apiPublicKey"] as? String)?.let { this.apiPublicKey = it }
        (dict["apiKey"] as? String)?.let { this.apiKey = it }
        (dict["apiSecretKey"] as? String)?.let { this.apiSecretKey = it }
        (dict["createdBy"] as? String)?.let { this.createdBy = it }

        (dict["sourceSerial"] as? String)?.let { this.sourceSerial = it }
        (dict["processorName"] as? String)?.let { this.processorName = it }
        (dict["processor"] as? String)?.let { this.processor = it }
        (dict["customerCode"] as? String)?.let { this.customerCode = it }

        // When the helper gives null, the field keeps its current value, so dates stay at 0.0 if
        // the map has none.
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { this.dateModified = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        // Int fields rely on fromAnyToInt to accept whatever numeric form the map holds; a null
        // result leaves the field as it is.
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }

        (dict["gatewayID"] as? String)?.let { this.gatewayID = it }
        (dict["binLookupURL"] as? String)?.let { this.binLookupURL = it }
        (dict["gatewayPassword"] as? String)?.let { this.gatewayPassword = it }
        (dict["gatewayUser"] as? String)?.let { this.gatewayUser = it }
        (dict["binCancelMsg"] as? String)?.let { this.binCancelMsg = it }
        (dict["gatewayVersion"] as? String)?.let { this.gatewayVersion = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["merchantID"] as? String)?.let { this.merchantID = it }
        (dict["modifiedBy"] as? String)?.let { this.modifiedBy = it }
        (dict["name"] as? String)?.let { this.name = it }
        (dict["paymentOptionMSG"] as? String)?.let { this.paymentOptionMSG = it }
        (dict["terminalID"] as? String)?.let { this.terminalID = it }
        // A terminalID readable as an integer is stored as the text of its integer value
        (fromAnyToInt(dict["terminalID"]))?.let { this.terminalID = "$it" }
        // If the map has no status, the default of 1 from the constructor stays in place.
        fromAnyToInt(dict["status"])?.let { this.status = it }
        (dict["transType"] as? String)?.let { this.transType = it }
        (dict["serialNumber"] as? String)?.let { this.serialNumber = it }
        (dict["gateWayURL"] as? String)?.let { this.gateWayURL = it }
        (dict["apiURL"] as? String)?.let { this.apiURL = it }
        (dict["ccTerminalType"] as? String)?.let { this.ccTerminalType = it }
        (dict["ccTerminalModel"] as? String)?.let { this.ccTerminalModel = it }
        (dict["ccTerminalIP"] as? String)?.let { this.ccTerminalIP = it }
        (dict["accessMethod"] as? String)?.let { this.accessMethod = it }
        (dict["communicationPort"] as? String)?.let { this.communicationPort = it }
        // On the next line, ccTerminalSN accepts any non-null value through string interpolation
        // rather than a String cast, so an Int 12345 becomes "12345" while a Double 12345.0
        // becomes "12345.0".
        fromAnyToInt(dict["autoCapture"])?.let { this.autoCapture = it }
        (dict["ccTerminalSN"])?.let { this.ccTerminalSN = "$it" }
        (dict["gatewayType"] as? String)?.let { this.gatewayType = it }
        (dict["vendorID"] as? String)?.let { this.vendorID = it }
        (dict["vendorName"] as? String)?.let { this.vendorName = it }
        (dict["vendorVersion"] as? String)?.let { this.vendorVersion = it }
        (dict["environment"] as? String)?.let { this.environment = it }
        (dict["currencyCode"] as? String)?.let { this.currencyCode = it }
        // This flag and the ones that follow are Int values, not Booleans, and are kept exactly as
        // the helper returns them.
        fromAnyToInt(dict["partialApproval"])?.let { this.partialApproval = it }
        fromAnyToInt(dict["disableManualEntryBitmap"])?.let { this.disableManualEntryBitmap = it }
        fromAnyToInt(dict["encryptionEnabled"])?.let { this.encryptionEnabled = it }
        // authAmount stays null unless the map yields a number, and getHashMapFromObject then
        // leaves the key out.
        fromAnyToDouble(dict["authAmount"])?.let { this.authAmount = it }
        fromAnyToInt(dict["enableAmountConfirm"])?.let { this.enableAmountConfirm = it }
        (dict["networkType"] as? String)?.let { this.networkType = it }
        (dict["gatewayInfo"] as? Map<String, Any>)?.let {
            // A fresh CBPaymentGatewayInfo is built from the nested map and replaces any earlier
            // gatewayInfo as a whole, with no merging.
            this.gatewayInfo = CBPaymentGatewayInfo().getObjectFromDictonary(it)
        }

        (dict["networkType"] as? String)?.let { this.networkType = it }
        // The networkType read just above repeats the earlier one and writes the same value again.
        fromAnyToInt(dict["manualCardIntegrated"])?.let { this.manualCardIntegrated = it }
        (dict["deviceID"] as? String)?.let { this.deviceID = it }
        fromAnyToInt(dict["batching"])?.let { this.batching = it }
        fromAnyToInt(dict["enableWalkPay"])?.let { this.enableWalkPay = it }
        fromAnyToInt(dict["enableMqtt"])?.let { this.enableMqtt = it }
        fromAnyToInt(dict["batchStatus"])?.let { this.batchStatus = it }
        fromAnyToInt(dict["enableSound"])?.let { this.enableSound = it }
        fromAnyToInt(dict["hideCashCardPrompt"])?.let { this.hideCashCardPrompt = it }
        fromAnyToInt(dict["hideCreditDebitPromptOnCDS"])?.let { this.hideCreditDebitPromptOnCDS = it }
        fromAnyToInt(dict["externalTipDisplay"])?.let { this.externalTipDisplay = it }
        fromAnyToInt(dict["enableExternalPrinter"])?.let { this.enableExternalPrinter = it }
        // Split over three lines but works the same as the Int reads around it.
        fromAnyToInt(dict["enableSurchargeOnDebitCard"])?.let {
            this.enableSurchargeOnDebitCard = it
        }
        fromAnyToInt(dict["enableDebitPin"])?.let { this.enableDebitPin = it }
        fromAnyToInt(dict["disableToken"])?.let { this.disableToken = it }
        (dict["customApiUrl"] as? String)?.let { this.customApiUrl = it }
        (dict["surCharge"] as? Map<String, Any>)?.let {
            // A nested map is parsed into a new CBCreditSurcharge, replacing the previous
            // surCharge object.
            this.surCharge = CBCreditSurcharge().getObjectFromDictonary(it)
        }
        (dict["walkObject"] as? Map<String, Any>)?.let {
            // walkObject is rebuilt in the same way from its own nested map.
            this.walkObject = CBWalkObject().getObjectFromDictonary(it)
        }
        (dict["rewardObject"] as? Map<String, Any>)?.let {
            // rewardObject uses the same CBCreditSurcharge type and parser as surCharge, but reads
            // from its own key.
            this.rewardObject = CBCreditSurcharge().getObjectFromDictonary(it)
        }
        fromAnyToInt(dict["enableSignature"])?.let { this.enableSignature = it }
        fromAnyToInt(dict["enableTerminalTip"])?.let { this.enableTerminalTip = it }
        fromAnyToInt(dict["requestTimeOut"])?.let { this.requestTimeOut = it }
        fromAnyToInt(dict["disableACH"])?.let { this.disableACH = it }
        (dict["envID"] as? String)?.let { this.envID = it }
        fromAnyToInt(dict["enableTipWindow"])?.let { this.enableTipWindow = it }
        (dict["tenderTypeList"] as? ArrayList<String>)?.let {
            // The list from the map is assigned directly, not copied, so later changes to it are
            // seen by this model. A List that is not an ArrayList fails the cast and leaves the
            // current list in place.
            this.tenderTypeList = it
        }
        fromAnyToInt(dict["readerPrinter"])?.let { this.readerPrinter = it }
        // Returning the receiver lets the result be chained or assigned straight away.
        return this
    }

    // Reads from the model argument, not from this, so any instance can serialise another one.
    // Each value goes in as stored: Int flags, Double dates and Strings, including empty ones.
    fun getHashMapFromObject(model: CBPaymentGateway): HashMap<String, Any?> {
        // A new map is made on every call, so callers may change it freely without touching the
        // model's scalar fields.
        var dict = HashMap<String, Any?>()
        dict["appType"] = model.appType
        dict["apiPublicKey"] = model.apiPublicKey
        dict["apiSecretKey"] = model.apiSecretKey
        dict["createdBy"] = model.createdBy
        // The 0.0 date defaults are not null, so they are always written.
        dict["dateCreated"] = model.dateCreated
        dict["dateModified"] = model.dateModified
        dict["docType"] = model.docType
        dict["isPurged"] = model.isPurged
        dict["gatewayID"] = model.gatewayID
        dict["gatewayPassword"] = model.gatewayPassword
        dict["gatewayUser"] = model.gatewayUser
        dict["gatewayVersion"] = model.gatewayVersion
        dict["locationID"] = model.locationID
        dict["merchantID"] = model.merchantID
        dict["modifiedBy"] = model.modifiedBy
        dict["name"] = model.name
        dict["status"] = model.status
        dict["transType"] = model.transType
        dict["serialNumber"] = model.serialNumber
        dict["gateWayURL"] = model.gateWayURL
        dict["apiURL"] = model.apiURL
        dict["ccTerminalType"] = model.ccTerminalType
        dict["ccTerminalModel"] = model.ccTerminalModel
        dict["ccTerminalIP"] = model.ccTerminalIP
        dict["accessMethod"] = model.accessMethod
        dict["communicationPort"] = model.communicationPort
        dict["autoCapture"] = model.autoCapture
        dict["ccTerminalSN"] = model.ccTerminalSN
        dict["gatewayType"] = model.gatewayType
        dict["vendorID"] = model.vendorID
        dict["vendorName"] = model.vendorName
        dict["vendorVersion"] = model.vendorVersion
        dict["environment"] = model.environment
        dict["currencyCode"] = model.currencyCode
        dict["partialApproval"] = model.partialApproval
        dict["encryptionEnabled"] = model.encryptionEnabled
        // Nullable values such as this one are put in even when null; the removal step at the end
        // drops them.
        dict["authAmount"] = model.authAmount
        dict["enableAmountConfirm"] = model.enableAmountConfirm

        dict["networkType"] = model.networkType
        // Stored as a nested map, the form getObjectFromDictonary reads back.
        dict["gatewayInfo"] = model.gatewayInfo?.let { CBPaymentGatewayInfo().getHashMapFromObject(it) }
        dict["manualCardIntegrated"] = model.manualCardIntegrated
        dict["deviceID"] = model.deviceID
        dict["batching"] = model.batching
        dict["batchStatus"] = model.batchStatus
        dict["enableSound"] = model.enableSound
        dict["customApiUrl"] = model.customApiUrl
        // Same as gatewayInfo: stored as a nested map.
        dict["surCharge"] = model.surCharge?.let { CBCreditSurcharge().getHashMapFromObject(it) }
        dict["enableWalkPay"] = model.enableWalkPay
        dict["enableMqtt"] = model.enableMqtt
        // walkObject and rewardObject follow the same nested map rule, so a null object leaves no
        // key behind.
        dict["walkObject"] = model.walkObject?.let { CBWalkObject().getHashMapFromObject(it) }
        dict["rewardObject"] = model.rewardObject?.let { CBCreditSurcharge().getHashMapFromObject(it) }
        dict["enableSignature"] = model.enableSignature
        dict["enableTerminalTip"] = model.enableTerminalTip
        dict["requestTimeOut"] = model.requestTimeOut

        dict["envID"] = model.envID
        dict["enableTipWindow"] = model.enableTipWindow
        dict["binLookupURL"] = model.binLookupURL
        dict["disableManualEntryBitmap"] = model.disableManualEntryBitmap
        dict["paymentOptionMSG"] = model.paymentOptionMSG
        dict["terminalID"] = model.terminalID
        dict["processor"] = model.processor
        dict["binCancelMsg"] = model.binCancelMsg
        dict["customerCode"] = model.customerCode
        dict["commChannel"] = model.commChannel
        // The model's own list object is placed in the map, so changes made through the map's list
        // also change the model.
        dict["tenderTypeList"] = model.tenderTypeList
        dict["externalTipDisplay"] = model.externalTipDisplay
        dict["sourceSerial"] = model.sourceSerial
        dict["processorName"] = model.processorName
        dict["readerPrinter"] = model.readerPrinter
        dict["enableSurchargeOnDebitCard"] = model.enableSurchargeOnDebitCard
        dict["enableDebitPin"] = model.enableDebitPin
        dict["disableToken"] = model.disableToken
        dict["enableExternalPrinter"] = model.enableExternalPrinter
        dict["hideCreditDebitPromptOnCDS"] = model.hideCreditDebitPromptOnCDS
        dict["hideCashCardPrompt"] = model.hideCashCardPrompt
        dict["disableACH"] = model.disableACH
        dict["apiKey"] = model.apiKey
        // Removes every entry whose value is null, so unset nullable fields are missing from the
        // map rather than present as null. For a new instance with defaults, processor, authAmount
        // and gatewayInfo are dropped, while "" strings and 0 ints stay.
        dict.values.removeAll(sequenceOf(null))
        // The result holds only non-null values, which getObjectFromDictonary can read back.
        return dict
    }
}
