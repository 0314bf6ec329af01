/*
 * Keeps one MQTT client over SSL and serves subscribe, publish, connect, stop and timer-reset
 * requests for the app. MQTTConnection is a thin front: its constructor builds a MsgHandler from
 * MPMqttHelper's socket credentials, and its public methods either queue a STOP message or call
 * the handler's publish and subscribe directly on the caller's thread. MsgHandler connects with a
 * doubling retry delay, subscribes the device request topic and the saved topics after each
 * connect, and passes every arriving MQTT message to MPSocketManager. Connection state sits in the
 * companion, so all instances share it. Calls made before the first queued CONNECT finishes may
 * reach a client that is not yet connected; publish then connects by itself.
 */
package com.torsabex.charge.socket.socketconn

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.cbmodels.CBSocketCred

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * As a data class its equality and hash rest only on context, so two instances built with the same
 * context compare equal.
 */
data class MQTTConnection(val context: Context): Thread() {

    private var msgHandler: MsgHandler? = null
    private var socketData: CBSocketCred? = null

    /**
     * Registers this instance in the global cache, then queues the first CONNECT on the handler's
     * own thread, so the connect runs there, not inside the constructor.
     */
    init {
        MPGlobalCache.globalContext.msgHandler = this
        socketData = MPMqttHelper.socketCred
        msgHandler = MsgHandler(socketData)
        msgHandler?.sendMessage(Message.obtain(null, CONNECT))
    }

    companion object{

        /**
         * Codes 1 and 2 are used as literals in handleMessage for subscribe and publish requests,
         * so any new code must stay clear of 1 to 5.
         */
        private const val STOP = 3
        private const val CONNECT = 4
        private const val RESETTIMER = 5
        /**
         * Shared by every instance and written both on the handler thread and on Paho's callback
         * thread in connectionLost.
         */
        private var connState: CBEnums.CONNECT_STATE = CBEnums.CONNECT_STATE.DISCONNECTED

        /**
         * The reply reuses the request's what code and carries the result under the key "status";
         * with no replyTo messenger nothing is sent, and a RemoteException is printed and dropped.
         */
        private fun replyToClient(responseMessenger: Messenger?, type: Int, status: Boolean) {
            if (responseMessenger != null) {
                val b = Bundle()
                b.putBoolean("status", status)
                val m = Message.obtain(null, type)
                m.data = b
                try {
                    responseMessenger.send(m)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * STOP is queued behind messages already waiting, so those run first; only a pending CONNECT
     * is removed by it.
     */
    fun end(){
        msgHandler?.sendMessage(Message.obtain(null, STOP))
    }

    /**
     * Runs on the caller's thread and may block there while publish reconnects.
     */
    fun sendPacket(topic: String?, data: String){
        msgHandler?.publish(topic, data)
    }

    /**
     * Unlike a message-1 request, this does not store the topic in topics, so CONNECT and
     * reConnect do not subscribe it again.
     */
    fun subscribe(topic: String){
        msgHandler?.subscribe(topic)
    }

    fun publish(topic: String, message: String){
        msgHandler?.publish(topic, message)
    }


    /**
     * Every message here is handled on a thread of its own, which STOP ends, so a blocking connect
     * leaves the main thread free; publish, called on its callers' threads, takes the same lock as
     * handleMessage. The same object is the Paho callback for the client it builds.
     */
    private class MsgHandler(socketData: CBSocketCred?): Handler(HandlerThread("MQTTConnection").apply { start() }.looper), MqttCallback{

        // Receives the topic and text of every message that arrives.
        private var parserClass: MPSocketManager = MPSocketManager
        private var client: MqttClient? = null

        private val HOST: String
        private val PORT: String
        private val uri: String
        private val MINTIMEOUT: Int
        private val MAXTIMEOUT: Int
        var username = ""
        var password = charArrayOf()
        private var timeout: Int = 0
        private val mqttConnectOptions: MqttConnectOptions
        private val topics: ArrayList<String>
        var receiveMaxSize: Int = 0
        var maxPacketSize: Int = 0
        var keepAlive: Int = 0
        var qosType : Int = 0
        var publishRetained : Boolean = false

        init{

            HOST = socketData?.host ?: ""
            PORT = socketData?.port ?: ""
            uri = "ssl://$HOST:$PORT"
            // Both bounds are milliseconds, since timeout is passed to sendMessageDelayed; without
            // credentials the delay runs from 2000 to 32000.
            MINTIMEOUT = if(socketData != null) socketData.timeOutMin else 2000
            MAXTIMEOUT = if(socketData != null) socketData.timeOutMax else 32000
            username = socketData?.userName ?: ""
            password = (socketData?.password ?: "").toCharArray()
            timeout = MINTIMEOUT
            mqttConnectOptions = MqttConnectOptions()
            topics = arrayListOf<String>()
            receiveMaxSize = 100
            maxPacketSize = 500
            keepAlive = 60

            socketData?.receiveMaximum?.let {
                this.receiveMaxSize = it
            }
            socketData?.maximumPacketSize?.let {
                this.maxPacketSize = it
            }
            socketData?.keepAlive?.let {
                this.keepAlive = it
            }

            qosType = 2
            if (socketData != null) {
                socketData.qosType?.let {
                    // A string other than the three listed, as in "QOS1", falls back to level 2.
                    qosType = when(it){
                        "qos0" -> 0
                        "qos1" -> 1
                        "qos2" -> 2
                        else -> 2
                    }
                }
            }

            publishRetained = false
            socketData?.retained?.let {
                // Only the value 1 turns retained publishing on; every other value leaves it
                // false.
                if (it == 1) publishRetained = true
            }

            val inflightSize = socketData?.inflightSize

            mqttConnectOptions.isCleanSession = true
            socketData?.cleanSession?.let {
                if (it == 1) mqttConnectOptions.isCleanSession = true
            }

            setupWillMessage()
            val mqttClientID = MPMqttHelper.mqttClientID
            // Credentials go into the options only when both user name and password are non-empty.
            if (username.isNotEmpty() && password.isNotEmpty()) {
                mqttConnectOptions.userName = username
                mqttConnectOptions.password = password
            }
            // Without a client ID the client stays null, and each client?. call below is then
            // skipped.
            if (mqttClientID != null) {
                try {
                    client = MqttClient(uri, mqttClientID, null)
                    client?.setCallback(this)
                } catch (e: MqttException) {
                    e.printStackTrace()
                }
            }
        }

        // Synchronized on the handler, so a queued request never overlaps a publish made from
        // another thread.
        @Synchronized override fun handleMessage(msg: Message) {
            var status = false
            when (msg.what) {

                // subscribe request
                1 -> {
                    val b: Bundle = msg.data
                    if (b != null) {
                        val topic = b.getCharSequence("topic")
                        topic?.let {
                            val topicStr = it.toString().trim()
                            // A topic that is blank after trimming is not subscribed, and the
                            // reply carries false.
                            if (topicStr.count() > 0) {
                                status = subscribe(topicStr)
                                // Only subscriptions that threw nothing are stored; the same topic
                                // sent twice is stored twice.
                                if (status) topics.add(topicStr)
                            }
                        }
                    }
                    replyToClient(msg.replyTo, msg.what, status)
                }

                // publish request
                2 -> {
                    val b: Bundle = msg.data
                    if (b != null) {
                        val topic = b.getCharSequence("topic")
                        topic?.let {
                            // Trimming with c <= ' ' strips spaces and control characters at both
                            // ends.
                            val topicStr = it.toString().trim { c -> c <= ' ' }
                            if (!topicStr.equals("", true)) {
                                val messageBody = b.getCharSequence("message")
                                messageBody?.let {
                                    val messageBodyStr = it.toString().trim { c -> c <= ' ' }
                                    if (!messageBodyStr.equals("", true)) {
                                        showLogs("requestfromapp", "$topicStr - $messageBodyStr")
                                        status = publish(topicStr, messageBodyStr)
                                    }
                                }
                            }
                        }
                    }
                    replyToClient(msg.replyTo, msg.what, status)
                }

                STOP -> {
                    // The callback is cleared and a pending reconnect dropped first, so that no
                    // connect runs while or after the client is being shut down.
                    client?.setCallback(null)
                    removeMessages(CONNECT)
                    connState = CBEnums.CONNECT_STATE.DISCONNECTED
                    if (client?.isConnected == true) {
                        try {
                            // Only stored topics are unsubscribed; the device request topic is
                            // dropped by disconnect.
                            for (topic in topics) client!!.unsubscribe(topic)
                            client!!.disconnect()
                            client!!.close()
                        } catch (e: MqttException) {
                            e.printStackTrace()
                        }
                    }
                    // Once the looper quits, the thread ends and later messages to this handler
                    // are not delivered, so an ended connection cannot reconnect.
                    looper.quitSafely()
                }

                CONNECT -> {
                    showLogs("connect", "$connState state")
                    // A CONNECT that arrives while already connected, for example one scheduled by
                    // connectionLost after publish has reconnected, does nothing.
                    if (connState != CBEnums.CONNECT_STATE.CONNECTED) {
                        try {
                            client?.connect(mqttConnectOptions)
                            connState = CBEnums.CONNECT_STATE.CONNECTED
                            showLogs(javaClass.canonicalName?: "tag", "Connected")
                            timeout = MINTIMEOUT
                            subscribe(Constants.TOPIC_PREFIX + "${MPUtility.getSerialNoFromDevice()}/req/#")
                        } catch (e: MqttException) {
                            showLogs(
                                javaClass.canonicalName?: "tag",
                                "Connection attempt failed with reason code = " + e.reasonCode + ", " + e.cause
                            )
                            // With 2000 and 32000 the retries wait 4000, 8000, 16000, then 32000
                            // from then on; with 3000 and 10000 they wait 6000, then 12000, since
                            // doubling stops only once timeout has reached the maximum.
                            if (timeout < MAXTIMEOUT) timeout *= 2
                            sendMessageDelayed(Message.obtain(null, CONNECT), timeout.toLong())
                            // Returning here skips the resubscription below until a later attempt
                            // succeeds.
                            return
                        }
                        // Stored topics are subscribed after the device request topic, each with
                        // QoS 1.
                        for (topic in topics) {
                            subscribe(topic)
                        }
                    }
                }

                // Only the delay is reset; no connect is started.
                RESETTIMER -> timeout = MINTIMEOUT
            }
        }

        @Throws(MqttException::class)
        private fun setupWillMessage() {
        }

        // Fixed at QoS 1; the result is true whenever no MqttException is thrown.
        fun subscribe(topic: String): Boolean {
            try {
                showLogs(javaClass.canonicalName?: "tag", "Subscribing to $topic")
                client?.subscribe(topic, 1)
                showLogs(javaClass.canonicalName?: "tag", "Subscribed to $topic")
                return true
            } catch (e: MqttException) {
                showLogs(
                    javaClass.canonicalName?: "tag",
                    "Subscribe failed with reason code = " + e.reasonCode
                )
            }
            return false
        }

        // Shares handleMessage's lock, so a reconnect here cannot run while a queued CONNECT or
        // STOP is being handled.
        @Synchronized fun publish(topic: String?, msg: String): Boolean {
            try {
                val message = MqttMessage()
                // Kotlin's toByteArray encodes the text as UTF-8.
                val data = msg.toByteArray()
                with(message) {
                    payload = data
                }
                if(client != null && !client!!.isConnected){
                    // A failed reconnect throws MqttException, which the catch below turns into
                    // false without scheduling a retry.
                    reConnect()
                }
                client?.publish(topic, message)
                client?.unsubscribe(topic)
                return true
            } catch (e: MqttException) {
                showLogs(
                    javaClass.canonicalName?: "tag",
                    "Publish failed with reason code = " + e.reasonCode
                )
            }
            return false
        }

        @Throws(MqttException::class)
        override fun connectionLost(cause: Throwable) {
            cause.printStackTrace()
            showLogs(javaClass.canonicalName?: "tag", "connectionLost")
            connState = CBEnums.CONNECT_STATE.DISCONNECTED
            sendMessageDelayed(Message.obtain(null, CONNECT), timeout.toLong())
        }

        // Nothing is done on delivery; publish reports success as soon as the client's publish
        // returns.
        override fun deliveryComplete(token: IMqttDeliveryToken) {
        }

        @Throws(MqttException::class)
        override fun messageArrived(topic: String, message: MqttMessage) {
            showLogs("requesttt",message.toString())
            parserClass.sendDataToParser(topic,message.toString())
        }

        @Throws(MqttException::class)
        private fun reConnect() {
            client?.connect(mqttConnectOptions)
            connState = CBEnums.CONNECT_STATE.CONNECTED
            showLogs(javaClass.canonicalName?: "tag", "Connected")
            timeout = MINTIMEOUT
            // The clean session dropped every subscription, so they are made again as CONNECT does.
            subscribe(Constants.TOPIC_PREFIX + "${MPUtility.getSerialNoFromDevice()}/req/#")
            for (topic in topics) subscribe(topic)
        }
    }
}
