package com.torsabex.charge.sync

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.couchbase.lite.MutableDocument
import com.google.gson.Gson
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.MqttRequest
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.socket.socketconn.MPSocketManager
import com.torsabex.charge.socket.socketconn.MQTTConnection
import com.torsabex.charge.socket.tcpsocket.MPTCPSocketManger
import com.torsabex.charge.support.AppSession
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The customer display over the POS's TCP server, and the kitchen display over the MQTT broker of the login reply. */
@RunWith(RobolectricTestRunner::class)
class DisplayAndKitchenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = AppSession.close()

    private val gson = Gson()

    private fun shown(text: String) = AppSession.idleUntil {
        compose.mainClock.advanceTimeBy(100)
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String, last: Boolean = false) {
        shown(text)
        compose.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
    }

    /** Writes properties into a document of the app's database. */
    private fun update(id: String, vararg props: Pair<String, Any>) {
        val db = CouchbaseHelper.getCouchbaseDatabase()
        val doc = db.getDocument(id)?.toMutable() ?: MutableDocument(id)
        props.forEach { (k, v) -> doc.setValue(k, v) }
        db.save(doc)
    }

    @Test
    fun customerDisplayReceivesTheCartWhenAnItemIsAdded() {
        // The POS socket server runs on APIO terminals whose location enables it for the terminal's port.
        ShadowBuild.setModel("APIO A8")
        val port = ServerSocket(0).use { it.localPort }
        AppSession.loginToDashboard(compose)
        val replicator = CouchbaseHelper.replicator
        CouchbaseHelper.stopReplicator(false)
        // A stop event that raced the stop may have restarted it; this ends that run too.
        Thread.sleep(300)
        replicator?.stop()
        // The station is this device's (runs sharing the server may have taken or freed it since the login).
        MPTerminalManager.setTerminalList(CouchbaseDBHelper.getAllTerminalsForLocationID("L100", MPUtility.posAppType))
        MPLoginManager.updateAndSelectTerminal("T100", true)
        // The terminal is on a network (the display reaches it over the network).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        update("configuration:CFG-SOCKET", "docType" to "configuration", "configID" to "CFG-SOCKET", "key" to "enablePOSSocketServer",
            "value" to "1", "valueType" to "int", "locationID" to "L100", "commChannel" to "CC100", "status" to 1)
        update("moduleAssociation:LMA100", "associatedModules" to listOf(mapOf("moduleID" to "MOD100", "key" to "charge", "name" to "Charge",
            "isSubscribed" to 1, "isPremium" to 0, "configList" to listOf("CFG-SOCKET##visible:1"))))
        val location = CouchbaseHelper.getCouchbaseDatabase().getDocument("location:L100")!!
        update("location:L100", "configList" to (location.toMap()["configList"] as List<*>) + "CFG-SOCKET:1")
        update("terminal:T100", "socketServerIP" to "127.0.0.1", "socketPort" to port.toString())
        try {
            tap("Refresh")
            AppSession.idleUntil { MPTCPSocketManger.isSocketServerRunning() && runCatching { Socket("localhost", port).close() }.isSuccess }
            val display = Socket("localhost", port)
            val lines = LinkedBlockingQueue<Map<*, *>>()
            Thread {
                BufferedReader(InputStreamReader(display.getInputStream())).lineSequence().forEach { line ->
                    val body = gson.fromJson(line, Map::class.java)["bodyString"] as? String
                    body?.let { lines.add(gson.fromJson(it, Map::class.java)) }
                }
            }.apply { isDaemon = true }.start()
            // The display says what it is; then the cart follows it.
            val meta = mapOf("actionType" to "metaResponse", "appType" to "cds", "clientIP" to "127.0.0.1")
            display.getOutputStream().write((gson.toJson(mapOf("bodyType" to 9, "bodyString" to gson.toJson(meta))) + "\r\n").toByteArray())
            display.getOutputStream().flush()
            AppSession.idleUntil { lines.any { it["actionType"] == "pairResponse" } }
            Thread.sleep(500)
            AppSession.idle()

            tap("Catalog", last = true)
            tap("Coffee")
            tap("Espresso")
            AppSession.idleUntil { lines.any { it["actionType"] == "orderUpdate" } }
            val update = lines.first { it["actionType"] == "orderUpdate" }
            assertEquals("Espresso", ((update["items"] as List<*>).first() as Map<*, *>)["name"])
            assertEquals(2.5, (update["subTotal"] as Number).toDouble(), 0.001)
            display.close()
        } finally {
            MPTCPSocketManger.stop()
        }
    }

    @Test
    fun kitchenDisplayGetsTheOrderOnItsTopic() {
        AppSession.loginToDashboard(compose)
        AppSession.idleUntil { MPGlobalCacheMqtt.connected() }
        val kitchen = brokerClient("kds-")
        val received = LinkedBlockingQueue<Pair<String, String>>()
        try {
            val kds = "K" + UUID.randomUUID().toString().take(6)
            kitchen.subscribe("ACC100/CC100/kds/$kds", 1) { topic, message -> received.add(topic to String(message.payload)) }
            val order = CBOrder(orderID = "KO-" + UUID.randomUUID(), commChannel = "CC100", locationID = "L100").apply {
                kdsList = arrayListOf(kds)
                checkList = arrayListOf(CBCheck(checkID = "KC-$orderID"))
            }
            MPMqttHelper.updateKDSWithMqttIfValid(order)
            AppSession.idle()
            val (topic, payload) = received.poll(20, TimeUnit.SECONDS)!!
            assertEquals("ACC100/CC100/kds/$kds", topic)
            val sent = gson.fromJson(payload, Map::class.java)
            assertEquals(order.orderID, sent["orderID"])
            assertEquals("KC-${order.orderID}", ((sent["order"] as List<*>).first() as Map<*, *>)["checkID"])
        } finally {
            kitchen.disconnect()
            kitchen.close()
        }
    }

    @Test
    fun aPublishThatReconnectsSubscribesTheRequestTopicAgain() {
        AppSession.loginToDashboard(compose)
        val client = appClient()
        appPublishes()
        // The connection drops; the next publish reconnects it (with a clean session).
        client.disconnect()
        appPublishes()
        val refID = "R-" + UUID.randomUUID()
        brokerClient("req-").apply {
            publish("charge/${MPUtility.getSerialNoFromDevice()}/req/sale", """{"refID":"$refID"}""".toByteArray(), 1, false)
            disconnect()
            close()
        }
        // A request sent to the device's request topic reaches the app: the topic is subscribed again.
        val last = MPSocketManager::class.java.getDeclaredField("lastMqttRequest").apply { isAccessible = true }
        AppSession.idleUntil(10_000) { (last.get(null) as MqttRequest?)?.refID == refID }
    }

    @Test
    fun aSilentBrokerLeavesTheMainThreadFree() {
        AppSession.loginToDashboard(compose)
        val client = appClient()
        appPublishes()
        MPGlobalCache.globalContext.msgHandler!!.end()
        AppSession.idleUntil { !client.isConnected }
        // A broker that takes the connection and never answers.
        ServerSocket(0).use { broker ->
            MPMqttHelper.socketCred = MPMqttHelper.socketCred!!.copy(host = "127.0.0.1", port = broker.localPort.toString())
            MQTTConnection(MPGlobalCache.globalContext)
            val start = System.currentTimeMillis()
            AppSession.idle()
            assertTrue(System.currentTimeMillis() - start < 10_000)
        }
    }

    /**
     * The app publishes to a kitchen display; after that its MQTT connection is connected (the publish
     * connects it where an earlier session of this process made the login's connect skip).
     */
    private fun appPublishes() = MPMqttHelper.publishString("ACC100/CC100/kds/K-none", "{}")

    /** A client of the local broker, connected with the device's credentials, its id [prefix] and a random part. */
    private fun brokerClient(prefix: String) = MqttClient("ssl://mqtt.payhost.example:8883", prefix + UUID.randomUUID(), MemoryPersistence()).apply {
        connect(MqttConnectOptions().apply {
            userName = "pos-device"
            password = "Mqtt#Local1".toCharArray()
            socketFactory = SSLSocketFactory.getDefault()
        })
    }

    /** The Paho client of the app's MQTT connection. */
    private fun appClient(): MqttClient {
        val handler = MQTTConnection::class.java.getDeclaredField("msgHandler").apply { isAccessible = true }.get(MPGlobalCache.globalContext.msgHandler)!!
        return handler.javaClass.getDeclaredField("client").apply { isAccessible = true }.get(handler) as MqttClient
    }
}

/** Whether the app's MQTT connection of the login is open. */
private object MPGlobalCacheMqtt {
    fun connected(): Boolean = com.torsabex.charge.helpers.MPGlobalCache.globalContext.msgHandler != null && MPMqttHelper.socketCred != null
}
