/*
 * Keeps the app's MQTT broker state in one shared object and builds and sends payment-gateway
 * requests for tip adjust, refund, void and voidAuth. The login reply's socket credentials are
 * stored in socketCred, and both KDS publishing and the client ID produce nothing until it is set,
 * as requestToMqttCredntialsApiInBackground does. Topic traffic goes through
 * MPGlobalCache.globalContext.msgHandler and is skipped while that handler is null. Each payment
 * operation pairs a builder with a sender. The builder turns an MPPaymentRequestObject into an
 * MPServiceRequest aimed at the gateway URL. The sender runs that request on an IO coroutine,
 * shows a loader, and reports the outcome on the main thread through a completion callback.
 */
package com.torsabex.charge.helpers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBSocketCred
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.socket.socketconn.MQTTConnection
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an object, every field below is a single process-wide instance shared by all callers.
 */
object MPMqttHelper {


    /**
     * Only read and written through isCallingMqttApi() and setCallingMqttApi(); no other method in
     * this object changes it.
     */
    private var isCallingMqttApi = false
    /** Broker credentials of the login (CBSSOAuth.socketCred); MQTTConnection reads them. */
    @JvmField
    var socketCred: CBSocketCred? = null
    /**
     * Held only for callers through setMqttCredentials and getMqttCredentials; nothing else in
     * this object reads it.
     */
    private var mqttCredentials : HashMap<String, Any>? = null

    /**
     * getKdsRequestQueue hands out this same instance rather than a copy, so entries added or
     * removed by one caller are seen by every other.
     */
    private val kdsRequestQueue = HashMap<String, HashMap<String, Any>>()

    fun isCallingMqttApi(): Boolean {
        return isCallingMqttApi
    }

    fun setCallingMqttApi(callingMqttApi: Boolean) {
        isCallingMqttApi = callingMqttApi
    }

    fun setSocketCred(credentials: CBSocketCred?) {
        socketCred = credentials
    }
    fun getSocketCred(): CBSocketCred? {
        return socketCred
    }
    fun setMqttCredentials(credentials: HashMap<String, Any>?) {
        mqttCredentials = credentials
    }
    fun getMqttCredentials(): HashMap<String, Any>? {
        return mqttCredentials
    }

    /**
     * Takes the broker credentials the login reply carries and opens the MQTT connection with
     * them (once; a running connection keeps going).
     */
    fun requestToMqttCredntialsApiInBackground() {
        // Returns without changing anything when there is no login or the login carried no
        // socketCred.
        val credentials = MPSSOManager.getSSOAuthObject()?.socketCred ?: return
        // A null or empty host leaves the stored socketCred as it was and opens no connection.
        if (credentials.host.isNullOrEmpty()) return
        // Stored before the connection is constructed, because MQTTConnection reads socketCred.
        setSocketCred(credentials)
        // A non-null msgHandler is taken as a live connection, so repeated calls do not construct
        // a second MQTTConnection.
        if (MPGlobalCache.globalContext.msgHandler == null) {
            MQTTConnection(MPGlobalCache.globalContext)
        }
    }

    fun getKdsRequestQueue(): HashMap<String, HashMap<String, Any>> {
        return kdsRequestQueue
    }

    fun subscribeTopic(topic: String) {
        showLogs("topicssubs",topic)
        // The safe call skips the subscribe without error while msgHandler is null, and this
        // object does not keep the topic to subscribe later.
        MPGlobalCache.globalContext.msgHandler?.subscribe(topic)
    }

    fun publishString(topic: String, message: String) {
        showLogs("topicspublish",topic)
        // As with subscribe, a publish made while msgHandler is null is dropped, not queued.
        MPGlobalCache.globalContext.msgHandler?.publish(topic, message)

    }

    /**
     * Sends one copy of the same order summary to each entry of kdsList; nothing is sent without
     * both a login and socketCred, or when kdsList is null.
     */
    fun updateKDSWithMqttIfValid(cbOrder: CBOrder) {
        val ssoAuth = MPSSOManager.getSSOAuthObject()
        if (ssoAuth != null && socketCred != null) {
            cbOrder.kdsList?.forEach {
                // Despite its name, this is true when commonAccount is null or empty, so the
                // account prefix is added only when commonAccount has text.
                val isComAccDefined = ssoAuth.commonAccount?.isNotEmpty() != true
                val topic = if (!isComAccDefined) ssoAuth.commonAccount + "/"  else ""
                // For example, commonAccount "A1", commChannel "ch" and a kdsList entry "k2" give
                // "A1/ch/kds/k2"; with an empty commonAccount the topic is "ch/kds/k2".
                val channel = topic + cbOrder.commChannel + "/kds/" + it

                // Payload fields: the order IDs, plus one entry per check carrying checkID and,
                // when present, the cart IDs; a null checkList is sent as an empty list.
                val orderDict = hashMapOf<String?, Any?>(
                    "orderID" to cbOrder.orderID,
                    "commChannel" to (cbOrder.commChannel),
                    "locationID" to (cbOrder.locationID),
                    "dateCreated" to (cbOrder.dateCreated),
                    "order" to (cbOrder.checkList?.map { check ->
                        val checkDict = hashMapOf<String, Any?>(
                            "checkID" to (check.checkID)
                        )
                        // cartList is only sent when the check has one
                        check.cartList?.let { carts -> checkDict["cartList"] = carts.map { it.cartID } }
                        checkDict
                    } ?: emptyList<Any>())
                )
                // If toJsonString yields null, an empty string is still published to the channel.
                publishString(channel,orderDict.toJsonString() ?: "")
            }
        }
    }

    /**
     * Builds the tip-adjust request off the main thread, sends it, and calls completion on the
     * main thread with a success flag, an error message (empty on success) and the reply or the
     * exception converted to a map.
     */
    fun sendTipAdjustRequestOnApio(
        payReqObject: MPPaymentRequestObject,
        ctx: Context?,
        completion: (Boolean, String, Map<String, Any?>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("Adjusting....")
            }
            val request = getTipAdjustRequestForMQTT(payReqObject)
            // Replaces the shared MPApiHelper.apiService with one built from this request's base
            // URL before sending.
            MPApiHelper.apiService =
                RetrofitUtil.createBaseApiService(request.serviceURl)
            val response: UseCaseResult<HashMap<String, Any>> =
                MPApiHelper.requestToTipAdjustMQTT(request)
            when (response) {
                is UseCaseResult.Success -> {
                    val resDic: HashMap<String, Any> =
                        response.data
                    withContext(Dispatchers.Main) {
                        // Only a resultCode equal to the String "000000" counts as success. A
                        // missing key, any other code, or the same digits stored as a number all
                        // take the failure branch.
                        if ((resDic["resultCode"] == "000000")) {
                            completion(
                                true,
                                "",
                                resDic
                            )

                        } else {
                            // The reply's message is passed on only if it is a String; otherwise
                            // the caller gets "Failed".
                            completion(
                                false,
                                if(resDic["message"] is String) resDic["message"] as String else "Failed",
                                resDic
                            )

                        }
                        // On this branch the loader is hidden after completion runs, whereas the
                        // error branch hides it first.
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        // A transport or parsing error has no reply map, so the exception itself
                        // is converted to a map for the callback, with "Failed" when it has no
                        // message.
                        QMessage.hideLoader()
                        completion(
                            false,
                            response.exception.message ?: "Failed",
                            MPUtility.convertToHashMap(response.exception)
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the tip-adjust request. Every field is taken from the payment object or the current
     * location, terminal and login state at the moment of the call.
     */
    fun getTipAdjustRequestForMQTT(payReqObject: MPPaymentRequestObject): MPServiceRequest {
        val gateWay = payReqObject.gateway
        val dicData = hashMapOf<String, Any>()
        // mid is always sent as an empty string by all four builders.
        dicData["mid"] = ""
        // Converts the amount to whole minor units as a string, e.g. 12.5 becomes "1250"; rounding
        // absorbs float products that land just short of a whole number, and a NaN amount makes
        // roundToInt throw.
        dicData["amount"] = (payReqObject.amount * 100).roundToInt().toString()
        dicData["transType"] = "adjust"
        dicData["invoiceNumber"] = (payReqObject.refNumber)
        dicData["transactionRef"] = (payReqObject.orgRefNum)
        dicData["referenceNumber"] = (payReqObject.ecrRefNo)
        // Each build calls getUniqueUuid again, so rebuilding the same payment produces a new
        // transactionRequest value.
        dicData["transactionRequest"] = (MPUtility.getUniqueUuid())
        dicData["commChannel"] = (MPLocationManager.getCommChannel())
        dicData["locationID"] = (MPLocationManager.getLocationID())
        dicData["terminalID"] = (MPTerminalManager.getTerminalID())
        dicData["serialNumber"] = (gateWay?.serialNumber ?: "")
        // Of the four builders, only the tip-adjust request carries partnerID and connID.
        dicData["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        dicData["connID"] =  MPCommonFunctions.getBucketNameForAPIConnection()
        val requestModel = MPServiceRequest()
        requestModel.requestParams = dicData
        val baseURL: String =
            MPCommonFunctions.appendBaseURLSlashIfNotExist(
                gateWay?.gateWayURL?.substringBeforeLast(
                    "/"
                ).orEmpty()
            )
        // The part after the last slash becomes pathUrl, so the operation's endpoint comes from
        // the gateway URL, not from transType.
        val pathURl: String = gateWay?.gateWayURL?.substringAfterLast("/").orEmpty()
        requestModel.serviceURl = baseURL
        requestModel.requestHeaders = MPSSOManager.getCommonApiHeader()
        requestModel.pathUrl = pathURl

        return requestModel
    }

    /**
     * Same flow as sendTipAdjustRequestOnApio, but it builds a refund request and shows the
     * processing_refund text as the loader message.
     */
    fun sendRefundRequestOnApio(
        payReqObject: MPPaymentRequestObject,
        ctx: Context?,
        completion: (Boolean, String, Map<String, Any?>) -> Unit
    ) {

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("${R.string.processing_refund.localizedString()}....")
            }
            val request = getRefundRequestForMQTT(payReqObject)
            MPApiHelper.apiService =
                RetrofitUtil.createBaseApiService(request.serviceURl)
            // All four senders use this same MPApiHelper call; the operation differs only in the
            // request parameters and the path taken from the gateway URL.
            val response: UseCaseResult<HashMap<String, Any>> =
                MPApiHelper.requestToTipAdjustMQTT(request)
            when (response) {
                is UseCaseResult.Success -> {
                    val resDic: HashMap<String, Any> =
                        response.data
                    withContext(Dispatchers.Main) {
                        if ((resDic["resultCode"] == "000000")) {
                            completion(
                                true,
                                "",
                                resDic
                            )

                        } else {
                            completion(
                                false,
                                if(resDic["message"] is String) resDic["message"] as String else "Failed",
                                resDic
                            )
                        }
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        QMessage.hideLoader()
                        completion(
                            false,
                            response.exception.message ?: "Failed",
                            MPUtility.convertToHashMap(response.exception)
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the refund request: the tip-adjust fields without partnerID and connID, plus
     * tenderType, the card token, the expiry date and extParam.
     */
    fun getRefundRequestForMQTT(payReqObject: MPPaymentRequestObject): MPServiceRequest {
        val gateWay = payReqObject.gateway

        val dicData = hashMapOf<String, Any>()
        dicData["mid"] = ""
        dicData["amount"] = (payReqObject.amount * 100).roundToInt().toString()
        dicData["transType"] = "refund"
        dicData["invoiceNumber"] = (payReqObject.refNumber)
        dicData["transactionRef"] = (payReqObject.orgRefNum)
        dicData["referenceNumber"] = (payReqObject.ecrRefNo)
        dicData["transactionRequest"] = (MPUtility.getUniqueUuid())
        dicData["commChannel"] = (MPLocationManager.getCommChannel())
        dicData["locationID"] = (MPLocationManager.getLocationID())
        dicData["terminalID"] = (MPTerminalManager.getTerminalID())
        dicData["serialNumber"] = (gateWay?.serialNumber ?: "")
        // All three of refund, void and voidAuth send tenderType as "credit" whatever the payment
        // object holds.
        dicData["tenderType"] = "credit"
        // token and expDate are sent only by the refund builder.
        dicData["token"] = (payReqObject.token)
        dicData["expDate"] = (payReqObject.expDate)
        // extParam is always present; its transactionDetail is null when the payment has no
        // transDetail, or else transDetail converted to a map.
        dicData["extParam"] = hashMapOf(
            "transactionDetail" to if (payReqObject.transDetail != null) MPUtility.convertToHashMap(payReqObject.transDetail!!) else null
        )
        val requestModel = MPServiceRequest()
        requestModel.requestParams = dicData
        val baseURL: String =
            MPCommonFunctions.appendBaseURLSlashIfNotExist(
                gateWay?.gateWayURL?.substringBeforeLast(
                    "/"
                ).orEmpty()
            )
        val pathURl: String = gateWay?.gateWayURL?.substringAfterLast("/").orEmpty()
        requestModel.serviceURl = baseURL
        requestModel.requestHeaders = MPSSOManager.getCommonApiHeader()
        requestModel.pathUrl = pathURl
        return requestModel
    }

    /**
     * Same flow as the refund sender but builds a void request; its loader also shows the
     * processing_refund text.
     */
    fun sendVoidRequestOnApio(
        payReqObject: MPPaymentRequestObject,
        ctx: Context?,
        completion: (Boolean, String, Map<String, Any?>) -> Unit
    ) {

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("${R.string.processing_refund.localizedString()}....")
            }
            val request = getVoidRequestForMQTT(payReqObject)
            MPApiHelper.apiService =
                RetrofitUtil.createBaseApiService(request.serviceURl)
            val response: UseCaseResult<HashMap<String, Any>> =
                MPApiHelper.requestToTipAdjustMQTT(request)
            when (response) {
                is UseCaseResult.Success -> {
                    val resDic: HashMap<String, Any> =
                        response.data
                    withContext(Dispatchers.Main) {
                        if ((resDic["resultCode"] == "000000")) {
                            completion(
                                true,
                                "",
                                resDic
                            )

                        } else {
                            completion(
                                false,
                                if(resDic["message"] is String) resDic["message"] as String else "Failed",
                                resDic
                            )
                        }
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        QMessage.hideLoader()
                        completion(
                            false,
                            response.exception.message ?: "Failed",
                            MPUtility.convertToHashMap(response.exception)
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Same flow again for voidAuth, again with the processing_refund loader text.
     */
    fun sendVoidAuthRequestOnApio(
        payReqObject: MPPaymentRequestObject,
        ctx: Context?,
        completion: (Boolean, String, Map<String, Any?>) -> Unit
    ) {

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("${R.string.processing_refund.localizedString()}....")
            }
            val request = getVoidAuthRequestForMQTT(payReqObject)
            MPApiHelper.apiService =
                RetrofitUtil.createBaseApiService(request.serviceURl)
            val response: UseCaseResult<HashMap<String, Any>> =
                MPApiHelper.requestToTipAdjustMQTT(request)
            when (response) {
                is UseCaseResult.Success -> {
                    val resDic: HashMap<String, Any> =
                        response.data
                    withContext(Dispatchers.Main) {
                        if ((resDic["resultCode"] == "000000")) {
                            completion(
                                true,
                                "",
                                resDic
                            )

                        } else {
                            completion(
                                false,
                                if(resDic["message"] is String) resDic["message"] as String else "Failed",
                                resDic
                            )
                        }
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        QMessage.hideLoader()
                        completion(
                            false,
                            response.exception.message ?: "Failed",
                            MPUtility.convertToHashMap(response.exception)
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the void request: the refund fields without token and expDate, with transType "void".
     */
    fun getVoidRequestForMQTT(payReqObject: MPPaymentRequestObject): MPServiceRequest {
        val gateWay = payReqObject.gateway

        val dicData = hashMapOf<String, Any>()
        dicData["mid"] = ""
        dicData["amount"] = (payReqObject.amount * 100).roundToInt().toString()
        dicData["transType"] = "void"
        dicData["invoiceNumber"] = (payReqObject.refNumber)
        dicData["transactionRef"] = (payReqObject.orgRefNum)
        dicData["referenceNumber"] = (payReqObject.ecrRefNo)
        dicData["transactionRequest"] = (MPUtility.getUniqueUuid())
        dicData["commChannel"] = (MPLocationManager.getCommChannel())
        dicData["locationID"] = (MPLocationManager.getLocationID())
        dicData["terminalID"] = (MPTerminalManager.getTerminalID())
        dicData["serialNumber"] = (gateWay?.serialNumber ?: "")
        dicData["tenderType"] = "credit"
        dicData["extParam"] = hashMapOf(
            "transactionDetail" to if (payReqObject.transDetail != null) MPUtility.convertToHashMap(payReqObject.transDetail!!) else null
        )
        val requestModel = MPServiceRequest()
        requestModel.requestParams = dicData
        val baseURL: String =
            MPCommonFunctions.appendBaseURLSlashIfNotExist(
                gateWay?.gateWayURL?.substringBeforeLast(
                    "/"
                ).orEmpty()
            )
        val pathURl: String = gateWay?.gateWayURL?.substringAfterLast("/").orEmpty()
        requestModel.serviceURl = baseURL
        requestModel.requestHeaders = MPSSOManager.getCommonApiHeader()
        requestModel.pathUrl = pathURl
        return requestModel
    }

    /**
     * Identical to getVoidRequestForMQTT except that transType is "voidAuth".
     */
    fun getVoidAuthRequestForMQTT(payReqObject: MPPaymentRequestObject): MPServiceRequest {
        val gateWay = payReqObject.gateway

        val dicData = hashMapOf<String, Any>()
        dicData["mid"] = ""
        dicData["amount"] = (payReqObject.amount * 100).roundToInt().toString()
        dicData["transType"] = "voidAuth"
        dicData["invoiceNumber"] = (payReqObject.refNumber)
        dicData["transactionRef"] = (payReqObject.orgRefNum)
        dicData["referenceNumber"] = (payReqObject.ecrRefNo)
        dicData["transactionRequest"] = (MPUtility.getUniqueUuid())
        dicData["commChannel"] = (MPLocationManager.getCommChannel())
        dicData["locationID"] = (MPLocationManager.getLocationID())
        dicData["terminalID"] = (MPTerminalManager.getTerminalID())
        dicData["serialNumber"] = (gateWay?.serialNumber ?: "")
        dicData["tenderType"] = "credit"
        dicData["extParam"] = hashMapOf(
            "transactionDetail" to if (payReqObject.transDetail != null) MPUtility.convertToHashMap(payReqObject.transDetail!!) else null
        )
        val requestModel = MPServiceRequest()
        requestModel.requestParams = dicData
        val baseURL: String =
            MPCommonFunctions.appendBaseURLSlashIfNotExist(
                gateWay?.gateWayURL?.substringBeforeLast(
                    "/"
                ).orEmpty()
            )
        val pathURl: String = gateWay?.gateWayURL?.substringAfterLast("/").orEmpty()
        requestModel.serviceURl = baseURL
        requestModel.requestHeaders = MPSSOManager.getCommonApiHeader()
        requestModel.pathUrl = pathURl
        return requestModel
    }

    /**
     * The JVM name is changed because this property's default getter would otherwise have the same
     * JVM signature as getMqttClientID() below.
     */
    @get:JvmName("mqttClientIDValue")
    val mqttClientID: String?
        get() = getMqttClientID()

    /**
     * Returns null until socketCred is set. Otherwise it joins "MQTT", the app type, the bundle
     * ID, a user part and the installation ID with dashes.
     */
    fun getMqttClientID(): String? {
        if(socketCred != null) {
            // With app type "POS", bundle "b", clientID "c" and installation ID "i", this gives
            // "MQTT-POS-b-c-i". A null clientID leaves an empty segment, as in "MQTT-POS-b--i".
            val clientId = "MQTT-" + MPUtility.getPosAppType() + "-" + MPDeviceSettingManager.getDeviceBundleID() + "-" + socketCred!!.clientID.orEmpty() + "-" + MPDeviceSettingManager.getInstalltionID()
            // A non-empty login username takes the place of the broker clientID, so with username
            // "u" the result is "MQTT-POS-b-u-i".
            if (MPSSOManager.getSSOAuthObject()?.username?.isNotEmpty() == true) {
                return "MQTT-" + MPUtility.getPosAppType() + "-" + MPDeviceSettingManager.getDeviceBundleID() + "-" + MPSSOManager.getSSOAuthObject()?.username!! + "-" + MPDeviceSettingManager.getInstalltionID()
            }
            return clientId
        }
        return null
    }
}
