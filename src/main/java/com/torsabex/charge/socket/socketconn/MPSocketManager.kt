/*
 * A singleton that keeps the reply topic and the last request taken from incoming socket messages.
 * sendDataToParser must run first, because sendError sends on the endpoint it sets.
 */
package com.torsabex.charge.socket.socketconn

import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MqttRequest
import com.torsabex.charge.model.MqttResponse

import java.io.IOException

object MPSocketManager {

    private var endPoint : String = ""

    private var lastMqttRequest: MqttRequest? = null


    fun sendDataToParser(topic: String?, text: String?) {
        // The reply path keeps the last topic segment. For a topic of "x/y/pay" the endpoint is
        // TOPIC_PREFIX + serial + "/res/pay".
        endPoint = Constants.TOPIC_PREFIX + MPUtility.serialNoFromDevice + "/res" + topic?.substring(
            topic.lastIndexOf('/')
        )
        try {
            // On an IOException the previous request stays stored.
            lastMqttRequest =
                MPGlobals.mpJsonParser.fromJson(text, MqttRequest::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun sendError(
        resultCode: String?,
        gatewayMessage: String?,
        message: String? = null,
        transactionRequest: MqttRequest?
    ) {
        // A null request sends nothing. A missing transType is sent as an empty string.
        if (transactionRequest != null) {
            val mqttResponse = MqttResponse()
            mqttResponse.transType = transactionRequest.transType ?: ""
            mqttResponse.refID = transactionRequest.refID
            mqttResponse.resultCode = resultCode
            mqttResponse.message = gatewayMessage
            val exMessage =   MPGlobals.mpJsonParser.toJson(mqttResponse)
            MPGlobalCache.globalContext.msgHandler?.sendPacket(endPoint, exMessage!!)
        }
    }
}
