/*
 * Routes JSON messages between this POS terminal and its peers over socket connections. Outgoing
 * actions start as a key-value map. Each sender stamps it with an action type and the installation
 * ID, and usually the destination terminal ID. It then drops null values and serializes the map.
 * handleCDSRequest or handlePaxPaymentTCPRequest wraps the result in an MPSocketDataBody with a
 * body type and a fresh UUID and hands it to MPTCPSocketManger. Incoming TCP text goes through
 * handleTCPResponse, which gives PAX payment bodies to the registered paymentCallback and routes
 * everything else by actionType to receive methods, most of which act only when the message names
 * this terminal. The other path, handleSocketResponse, applies table-layout and order-lock updates
 * through MPCBSocketManager.
 */
package com.torsabex.charge.managers.socketmanager

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.managers.MPCDSManager
import com.torsabex.charge.managers.MPCDSManager.SocketAction
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.cbmodels.CBTableLayout
import com.torsabex.charge.socket.tcpsocket.MPTCPSocketManger

/**
 * A singleton, so the payment callback and LiveData below are shared by every caller in the
 * process.
 */
object MPSocketDataManager {
    /**
     * Returns the callback that handleTCPResponse invokes for PAX payment bodies, or null when
     * none is registered.
     */
    fun getPaymentCallback(): ((MPSocketDataBody) -> Unit)? {
        return paymentCallback
    }

    /**
     * One field holds the callback, so setting it replaces any earlier one; setting null makes
     * incoming PAX payment bodies go undelivered.
     */
    fun setPaymentCallback(paymentCallback: ((MPSocketDataBody) -> Unit)?) {
        MPSocketDataManager.paymentCallback = paymentCallback
    }

    private var paymentCallback: ((MPSocketDataBody) -> Unit)? = null

    /**
     * rawValue holds the lowercase wire string for each client application kind.
     */
    enum class MPSocketClientAppType(val rawValue: String) {
        NONE("none"), CDS("cds"), POS("pos"), APIO("apio")
    }

    /**
     * Here rawValue is only a constructor parameter, not a property, so an entry's string cannot
     * be read back from it.
     */
    enum class MPSOCKETTerminalState(rawValue: String) {
        NONE("none"),
        ONLINE("online"),
        OFFLINE("offline"), BACKGROUND("background"), FOREGROUND("foreground"), KILLED(
            "killed"
        ),
        CRASHED("crashed"),
        REPLICATOR_STOP("replicatorStop"), REPLICATOR_START("replicatorStart");
    }

    private val dataList = ArrayList<String>()

    /**
     * Numeric codes stored in MPSocketDataBody.bodyType to tell the receiver how to read
     * bodyString; handleSocketResponse and handleTCPResponse compare incoming bodyType against
     * these values.
     */
    val MPSocket_BodyType_Lock = 1
    val MPSocket_BodyType_TerminalOnOff = 2
    const val MPSocket_BodyType_TableUpdate = 3
    const val MPSocket_BodyType_OrderUpdateLock = 4
    val MPSocket_BodyType_PaymentLock = 5
    const val MPSocket_BodyType_DeviceLog = 6
    val MPSocket_BodyType_Hold_Ticket = 9
    val MPSocket_BodyType_CDS = 9
    val MPSocket_BodyType_DeviceState_LastUpdate = 8
    val MPSocket_BodyType_Meta_Data = 11
    val MPSocket_BodyType_PAX_PAYMENT = 12
    val MPSocket_BodyType_CONFLICT = 13

    /**
     * Returns the matching const code.
     */
    fun getMPSocket_BodyType_TableUpdate(): Int = MPSocket_BodyType_TableUpdate

    fun getMPSocket_BodyType_OrderUpdateLock(): Int = MPSocket_BodyType_OrderUpdateLock

    fun getMPSocket_BodyType_DeviceLog(): Int = MPSocket_BodyType_DeviceLog


    private var isSendingStopped = false

    val receiveTableChangeLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Sends raw text on the socket manager held in the global context, on a new thread so the
     * calling thread does not wait on network I/O; if no manager exists the text is dropped
     * without error.
     */
    fun sendStringToSocket(textBody: String) {
        if (MPGlobalCache.globalContext.mpSocketManger != null) {

            // Each call starts its own thread, so this method does not fix the order in which two
            // quick sends go out.
            Thread {
                MPGlobalCache.globalContext.mpSocketManger?.sendString(textBody)
            }.start()


        }

    }

    /**
     * Decodes a raw socket message into MPSocketDataBody and handles it by bodyType. Lock bodies,
     * table updates and order-update locks each return after their own branch, and any other type
     * passes every check with no effect.
     */
    fun handleSocketResponse(textBody: String) {
        var bodyObject: MPSocketDataBody? = null
        // A parse failure is logged and leaves bodyObject null, so the let block below is skipped
        // and nothing else happens.
        try {
            bodyObject =
                MPGlobals.mpJsonParser.fromJson<MPSocketDataBody>(
                    textBody,
                    MPSocketDataBody::class.java
                )
        } catch (e: Exception) {
            showLogs("handleSocketResponse", e.toString())
        }

        bodyObject?.let {
            if (it.bodyType == MPSocket_BodyType_Lock) {
                if (!it.bodyString.isNullOrEmpty()) {
                    // bodyString is itself JSON and is decoded a second time into a string-keyed
                    // map; this second parse is outside the try, so malformed bodyString throws to
                    // the caller.
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    if (!(mapData["actionType"] as? String).isNullOrEmpty()) {

                        if (mapData["actionType"] == "createLock") {

                        } else if (mapData["actionType"] == "releaseLock") {
                            val docId = mapData["docID"] as? String
                            if (!docId.isNullOrEmpty() && (mapData["docID"] as String).length > 0) {

                            }
                        }


                    }

                    // Ends handling for a lock body with non-empty bodyString; a lock body with
                    // empty bodyString goes on to the checks below, which cannot match its type,
                    // so the method simply ends.
                    return
                }
            }

            // When disableUDPSocketOnTable is set, a TableUpdate body matches no branch and is
            // ignored.
            if (!MPCommonFunctions.disableUDPSocketOnTable &&
                it.bodyType == MPSocket_BodyType_TableUpdate
            ) {
                if (!it.bodyString.isNullOrEmpty()) {
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )

                    receiveTableLockChange(mapData)

                }
                return
            }

            // Here the disable flag is checked inside the branch, so with the flag set an
            // order-update body still returns at this branch without acting.
            if (it.bodyType == MPSocket_BodyType_OrderUpdateLock) {
                if (!it.bodyString.isNullOrEmpty() && !MPCommonFunctions.disableUDPSocketOnTable) {
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    receiveOrderDocumentUpdateLockSequence(mapData)
                }
                return
            }


        }


    }

    /**
     * Follows the same decode-and-dispatch steps as handleSocketResponse, with its own log tag for
     * parse failures.
     */
    fun handleCallerIdSocketResponse(textBody: String) {
        var bodyObject: MPSocketDataBody? = null
        try {
            bodyObject =
                MPGlobals.mpJsonParser.fromJson<MPSocketDataBody>(
                    textBody,
                    MPSocketDataBody::class.java
                )
        } catch (e: Exception) {
            showLogs("handleCallerIdSocketResponse", e.toString())
        }

        bodyObject?.let {
            if (it.bodyType == MPSocket_BodyType_Lock) {
                if (!it.bodyString.isNullOrEmpty()) {
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    if (!(mapData["actionType"] as? String).isNullOrEmpty()) {

                        if (mapData["actionType"] == "createLock") {

                        } else if (mapData["actionType"] == "releaseLock") {
                            val docId = mapData["docID"] as? String
                            if (!docId.isNullOrEmpty() && (mapData["docID"] as String).length > 0) {

                            }
                        }


                    }

                    return
                }
            }

            if (!MPCommonFunctions.disableUDPSocketOnTable &&
                it.bodyType == MPSocket_BodyType_TableUpdate
            ) {
                if (!it.bodyString.isNullOrEmpty()) {
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )

                    receiveTableLockChange(mapData)

                }
                return
            }

            if (it.bodyType == MPSocket_BodyType_OrderUpdateLock) {
                if (!it.bodyString.isNullOrEmpty() && !MPCommonFunctions.disableUDPSocketOnTable) {
                    var mapData: HashMap<String, Any?> = MPGlobals.mpJsonParser.fromJson(
                        it.bodyString,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    receiveOrderDocumentUpdateLockSequence(mapData)
                }
                return
            }


        }


    }

    /**
     * Forwards the map only when orderID is a non-empty String; a missing, empty or non-string
     * orderID is ignored. The as? test runs first, so the plain String cast after it cannot fail.
     */
    fun receiveOrderDocumentUpdateLockSequence(data: HashMap<String, Any?>) {
        if (!(data["orderID"] as? String).isNullOrEmpty() &&
            (data["orderID"] as String).length > 0
        ) {
            MPCBSocketManager.createOrderUpdateDocumentLock(data)

        }

    }

    /**
     * Merges an incoming partial table-layout map into the stored layout, then broadcasts it. Both
     * layoutID and locationID must be non-empty strings, or nothing is merged or broadcast.
     */
    fun receiveTableLockChange(bodyDict: HashMap<String, Any?>) {
        if (!(bodyDict["layoutID"] as? String).isNullOrEmpty() &&
            !(bodyDict["locationID"] as? String).isNullOrEmpty()
        ) {
            // The socket-side copy is tried first; a null or empty result falls back to the
            // Couchbase record found by layout and location IDs.
            val cbTableObject = MPCBSocketManager.getTableLayoutByID(
                bodyDict["layoutID"] as String
            )

            if (cbTableObject != null && cbTableObject.isNotEmpty()) {
                // Incoming keys overwrite stored ones and new keys are added. For example, a body
                // of layoutID, locationID and status changes status, and every stored field the
                // body lacks keeps its value.
                for ((key, value) in bodyDict) {
                    cbTableObject[key] = value
                }
                MPCBSocketManager.createUpdateTableLayout(cbTableObject)
            } else {
                val tableLayoutObject = CouchbaseDBHelper.getTableLayoutByLayoutID(
                    bodyDict["layoutID"] as String,
                    bodyDict["locationID"] as String

                )
                // If Couchbase has no layout either, nothing is stored, but the broadcast below
                // still goes out.
                tableLayoutObject?.let {
                    val hashMapTable =
                        CBTableLayout().getHashMapFromObject(it)
                    for ((key, value) in bodyDict) {
                        hashMapTable[key] = value
                    }
                    MPCBSocketManager.createUpdateTableLayout(hashMapTable)
                }

            }

            // Create a new Intent
            val intent = Intent("SOCKET_RECEIVE")
            // The extra named layoutId carries the whole body map, not just the ID, for receivers
            // of the SOCKET_RECEIVE action.
            intent.putExtra("layoutId", bodyDict)

            // Send the broadcast
            MPGlobalCache.globalContext.sendBroadcast(intent)

        }
    }

    /**
     * Sends a partial table-layout change to peers as a TableUpdate body, unless
     * disableUDPSocketOnTable is set or layoutID is null.
     */
    fun setTablePartialData(dictTable: HashMap<String, Any?>) {
        if (!MPCommonFunctions.disableUDPSocketOnTable && dictTable["layoutID"] != null) {
            // The map also seeds an MPSocketDataBody, but bodyType, bodyString and bodyID are set
            // explicitly below, so those three always come from this method.
            val tableParamsData: JsonElement = MPGlobals.mpJsonParser.toJsonTree(dictTable.toMap())
            val bodyDictString = MPGlobals.mpJsonParser.toJson(dictTable)
            val bodyDict = MPGlobals.mpJsonParser.fromJson<MPSocketDataBody>(
                tableParamsData,
                MPSocketDataBody::class.java
            )

            bodyDict.bodyType = MPSocket_BodyType_TableUpdate
            // bodyString carries the full table map as JSON; on receipt handleSocketResponse
            // decodes it back to a map and passes it to receiveTableLockChange.
            bodyDict.bodyString = bodyDictString
            bodyDict.bodyID = MPUtility.getUniqueUuid()
            val bodyJsonData =
                MPGlobals.mpJsonParser.toJson(bodyDict, MPSocketDataBody::class.java)
            // Goes out through sendStringToSocket on a background thread, not through the TCP
            // manager used by the CDS senders.
            sendStringToSocket(bodyJsonData);
        }
    }

    /**
     * Entry point for TCP text. A null message is ignored, and the envelope's bodyString must
     * convert to a map before any dispatch happens.
     */
    fun handleTCPResponse(message: String?) {
        if (message != null) {
            showLogs("messagewer", message)
            try {
                val originalModel =
                    MPGlobals.mpJsonParser.fromJson(message, MPSocketDataBody::class.java)
                // A message with no bodyString, or one whose bodyString does not convert to a map,
                // is dropped. This holds for PAX payment bodies too, since their type check sits
                // inside the map block.
                originalModel.bodyString?.let {
                    MPUtility.getStringToHashMap(it)?.let { map ->

                        var actionType = map["actionType"] as? String
                        showLogs("actionTypeSocket", actionType.toString())
                        // PAX payment bodies go to paymentCallback as the whole envelope, skipping
                        // the actionType dispatch; with no callback registered they are dropped.
                        if (originalModel.bodyType != null && originalModel.bodyType == MPSocket_BodyType_PAX_PAYMENT) {

                            paymentCallback?.invoke(originalModel)
                        } else {

                            // Other bodies are routed by actionType, and each receiver gets its
                            // own HashMap copy of the map; a missing or unmatched actionType does
                            // nothing.
                            if (actionType == SocketAction.META_RESPONSE.rawValue) {
                                receiveMetaResponseFromCDS(HashMap(map))

                            } else if (actionType == SocketAction.PaymentClickFromCDS.rawValue) {
                                receivePaymentClickRequestOnPOS(HashMap(map))
                            } else if (actionType == SocketAction.CardOptionClickFromCDS.rawValue) {
                                receiveCardOptionClickRequestOnPOS(HashMap(map))
                            } else if (actionType == SocketAction.CANCEL_TIP_FROM_CDS.rawValue) {
                                receiveCancelTipRequestFromCDS(HashMap(map))
                            } else if (actionType == SocketAction.PRE_TIP_RESPONSE.rawValue) {
                                receiveCDSPreTipResponseFromCDS(HashMap(map))
                            } else if (actionType == SocketAction.TIP_RESPONSE.rawValue) {
                                receiveTipResponseFromCDS(HashMap(map))
                            } else if (actionType == SocketAction.RECEIPT_RESPONSE.rawValue) {
                                receiveReceiptResponseFromCDS(HashMap(map))
                            } else if (actionType == SocketAction.EMAIL_REQUEST.rawValue) {
                                receiveReceiptEmailRequestFromCDS(HashMap(map))
                            } else if (actionType == SocketAction.TEXT_REQUEST.rawValue) {
                                receiveReceiptTextRequestFromCDS(HashMap(map))
                            }
                        }


                    }
                }
            } catch (e: Exception) {
                // Any exception from parsing or from a receiver is logged here and does not reach
                // the caller.
                showLogs("messagewer", e.toString())
            }
        }

    }

    /***
     * This function is used for sending the CDS pair response from POS.
     */

    fun sendPairResponseFromPOSToCDS(param: HashMap<String, Any?>) {
        // Unlike most senders it sets no destiTerminalID, so the pair response holds only the
        // caller's keys plus actionType and deviceID.
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.PAIR_RESPONSE.rawValue
        param["deviceID"] = installtionID
        // Entries with null values are removed, including deviceID when getInstalltionID returns
        // null, so no null value reaches the JSON. These writes and removals change the caller's
        // map in place.
        param.values.removeAll(setOf(null))
        val jsonString = param.toJsonString()


        if (jsonString != null) {
            //  send data on TCP socket
            handleCDSRequest(jsonString)
        }

    }

    /***
     * This function has been used to send the cds data like payment, tip, receipet,etc action in string.
     */

    fun handleCDSRequest(bodyString: String) {
        // Wraps an already serialized action map as bodyString in a CDS-type envelope with a fresh
        // UUID, then sends it over TCP with a null destination list.
        val bodyModel = MPSocketDataBody()
        // Type identifier for cds
        bodyModel.bodyType = MPSocketDataManager.MPSocket_BodyType_CDS;
        // Generate Uniqe Id
        bodyModel.bodyID = MPUtility.getUniqueUuid()
        // add body string data
        bodyModel.bodyString = bodyString;

        val jsonString = bodyModel.toJsonString();
        if (jsonString != null) {
            // send data on TCP socket
            MPTCPSocketManger.send(jsonString, null)
        }
    }

    /***
     * This function  is used for sending extra information from POS to CDS.
     */

    fun sendExtraInfoFromPOSToCDS(param: HashMap<String, Any?>) {
        // Uses the same steps as the other POS-to-CDS senders: stamp actionType, deviceID and
        // destiTerminalID, drop nulls, serialize, then wrap in handleCDSRequest.
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.EXTRA_INFO.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending configuration from POS to CDS
     *
     */

    fun sendConfigurationFromPOS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        // Only the actionType differs from the neighbouring senders; the caller supplies the
        // configuration keys in param.
        param["actionType"] = SocketAction.CONFIGURATION.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending Tip Request From POS to CDS
     *
     */

    fun sendTipRequestFromPOS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        // The message is addressed through destiTerminalID, the key the receive methods in this
        // object compare with their own terminal ID.
        param["actionType"] = SocketAction.TIP_REQUEST.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending Order Data To CDS
     *
     */

    fun sendOrderUpdateFromPOSToCDS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.ORDER_UPDATE.rawValue
        param["deviceID"] = installtionID
        // Reads terminalID from terminalObject rather than MPTerminalManager.terminalID. If
        // terminalObject is null the value is null and is removed below, so the message goes out
        // without destiTerminalID.
        param["destiTerminalID"] = MPTerminalManager.terminalObject?.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }



    }

    /***
     * This function  is used for sending cancel tip action  from POS to CDS.
     *
     */

    fun sendCancelTipRequestFromPOS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.CANCEL_TIP_FROM_POS.rawValue
        param["deviceID"] = installtionID
        // If terminalObject is missing, this sender uses an empty string, which is not null and so
        // stays in the message.
        param["destiTerminalID"] = MPTerminalManager.terminalObject?.terminalID ?: "";

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for receiving  cancel tip action  from CDS on POS.
     *
     */

    fun receiveCancelTipRequestFromCDS(body: HashMap<String, Any?>) {
        // Acts only when destiTerminalID equals this terminal's ID. == on Any? uses equals, so a
        // non-string value never matches; if the key is absent and terminalID is null, the two
        // count as equal.
        if (body["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.receiveCancelTipFromCDS(body);
        }
    }

    /***
     * This function  is used for sending show payment buttons action  from POS to CDS.
     *
     */

    fun sendShowPaymentButtonsFromPOSToCDS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        // Same stamping and wrapping as the senders above, with SHOWPAYMENTBUTTON as the action.
        param["actionType"] = SocketAction.SHOWPAYMENTBUTTON.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending show credit/debit buttons action  from POS to CDS.
     *
     */

    fun sendShowCreditDebitButtonsFromPOSToCDS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.SHOWCREDITDEBITBUTTON.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending hide payment buttons action  from POS to CDS.
     *
     */

    fun sendHidePaymentButtonsFromPOSToCDS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.HIDEPAYMENTBUTTON.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for sending hide credit/debit buttons action  from POS to CDS.
     *
     */

    fun sendHideCreditDebitButtonsFromPOSToCDS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.HIDECREDITDEBITBUTTON.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }


    /***
     * This function  is used for sending payment click action  from CDS  to POS.
     *
     */

    fun sendPaymentClickFromCDS(param: HashMap<String, Any?>) {
        // receivePaymentClickRequestOnPOS on the receiving device acts only when this
        // destiTerminalID equals its own MPTerminalManager.terminalID.
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.PaymentClickFromCDS.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    /***
     * This function  is used for receiving payment click action  from CDS  to POS.
     *
     */

    private fun receivePaymentClickRequestOnPOS(body: HashMap<String, Any?>) {
        // as? String turns a non-string destiTerminalID into null before the comparison.
        if (body["destiTerminalID"] as? String == MPTerminalManager.terminalID) {
            MPCDSManager.receivePaymentClickFromCDS(body)
        }
    }

    /***
     * This function  is used for receiving card option selection action  from CDS  to POS.
     *
     */

    private fun receiveCardOptionClickRequestOnPOS(body: HashMap<String, Any?>) {
        // Card option selections addressed to this terminal go to MPCDSManager; others are
        // ignored.
        if (body["destiTerminalID"] as? String == MPTerminalManager.terminalID) {
            MPCDSManager.receiveCardOptionClickFromCDS(body)
        }
    }

    /***
     * This function  is used for receiving meta data  from CDS  on POS.
     *
     */

    private fun receiveMetaResponseFromCDS(param: HashMap<String, Any?>) {
        // Meta responses are forwarded with no destiTerminalID check, unlike the other receivers
        // here.
        MPCDSManager.getClientMetaDataOnPOS(param)
    }

    /**
     * Builds a PAX_PAYMENT envelope, the type that handleTCPResponse on receipt passes to
     * paymentCallback, and sends it to the given destination IPs; the list may be null.
     */
    fun handlePaxPaymentTCPRequest(bodyString: String, destinationIP: ArrayList<String>?) {
        val bodyModel = MPSocketDataBody()
        bodyModel.bodyType = MPSocketDataManager.MPSocket_BodyType_PAX_PAYMENT
        bodyModel.bodyString = bodyString
        // Generate Uniqe Id
        bodyModel.bodyID = MPUtility.getUniqueUuid()
        val jsonString = bodyModel.toJsonString()
        if (jsonString != null) {
            // send data on TCP socket
            MPTCPSocketManger.send(jsonString, destinationIP)
        }
    }

    /**
     * Stamps PRE_TIP_REQUEST like the other senders; a PRE_TIP_RESPONSE arriving through
     * handleTCPResponse is routed to receiveCDSPreTipResponseFromCDS.
     */
    fun sendCDSPreTipRequestFromPOS(param: HashMap<String, Any?>) {
        param["actionType"] = SocketAction.PRE_TIP_REQUEST.rawValue

        param["deviceID"] = MPDeviceSettingManager.getInstalltionID()
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }

    }

    /**
     * Pre-tip responses for another terminal are ignored.
     */
    fun receiveCDSPreTipResponseFromCDS(body: HashMap<String, Any?>) {
        if (body["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.receiveCDSPreTipResponseFromCDS(body)
        }

    }

    /**
     * Tip results addressed to this terminal go to getTipProcessResponseFromCDS; others are
     * ignored.
     */
    fun receiveTipResponseFromCDS(body: HashMap<String, Any?>) {
        if (body["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.getTipProcessResponseFromCDS(body)
        }
    }

    /**
     * RECEIPT_RESPONSE, EMAIL_REQUEST and TEXT_REQUEST messages arriving through handleTCPResponse
     * are handled by the three receivers below.
     */
    fun sendReceiptRequestFromPOS(param: HashMap<String, Any?>) {
        val installtionID = MPDeviceSettingManager.getInstalltionID()
        param["actionType"] = SocketAction.RECEIPT_REQUEST.rawValue
        param["deviceID"] = installtionID
        param["destiTerminalID"] = MPTerminalManager.terminalID;

        param.values.removeAll(setOf(null))

        val jsonString = param.toJsonString()

        if (jsonString != null) {
            handleCDSRequest(jsonString)
        }
    }

    fun receiveReceiptResponseFromCDS(param: HashMap<String, Any?>) {
        // Receipt responses are forwarded only when destiTerminalID equals this terminal's ID.
        if (param["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.receiveReceiptResponseFromCDS(param)
        }
    }

    fun receiveReceiptEmailRequestFromCDS(param: HashMap<String, Any?>) {
        // Email receipt requests addressed to another terminal are dropped.
        if (param["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.receiveReceiptEmailRequestOnPOS(param)
        }

    }

    fun receiveReceiptTextRequestFromCDS(param: HashMap<String, Any?>) {
        // Text receipt requests addressed to this terminal go to MPCDSManager; others are dropped.
        if (param["destiTerminalID"] == MPTerminalManager.terminalID) {
            MPCDSManager.receiveReceiptTextRequestOnPOS(param)
        }
    }

}
