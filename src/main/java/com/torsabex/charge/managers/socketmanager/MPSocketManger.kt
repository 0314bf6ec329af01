/*
 * Sends and receives text over UDP multicast on port 8080, using the group address that both sides
 * share. startSocketServer runs a receive loop on its own background thread while holding a Wi-Fi
 * multicast lock. Each received datagram is turned into a string and posted to the main thread.
 * From there it goes to MPSocketDataManager, but only once the Couchbase database is initialized.
 * sendString opens a fresh socket for each message, and errors are logged on both sides instead of
 * being raised.
 */
package com.torsabex.charge.managers.socketmanager

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.showLogs
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException

class MPSocketManger(val context: Context) : Thread() {
    private var socket: MulticastSocket? = null
    var isRunning = false
    private var lock: WifiManager.MulticastLock? = null

    init {

        // Registers this instance with the global context as soon as it is constructed.
        MPGlobalCache.getGlobalContext().setMpSocketManger(this)
    }

    @Throws(IOException::class)
    fun startSocketServer() {
        val handler = Handler(Looper.getMainLooper())
        Thread(Runnable {

            isRunning = true
            try {
                // One 3 KB buffer is reused for every packet, and longer datagrams are cut to this
                // size.
                val message = ByteArray(1024 * 3)
                val inetAddress = InetAddress.getByName("224.0.0.0")
                val wifi =
                    MPGlobalCache.getGlobalContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Android filters out incoming multicast packets unless a multicast lock is held,
                // so the lock is acquired before the socket joins the group.
                lock = wifi.createMulticastLock("mpSocketLock")
                lock?.acquire()

                // join multicast group
                socket = MulticastSocket(8080)
                socket?.joinGroup(inetAddress)
                // isRunning is checked only after receive returns, so clearing it does not
                // interrupt a receive that is waiting.
                while (isRunning) {
                    val input = DatagramPacket(message, message.size)
                    socket?.receive(input)
                    // The string is copied out of the buffer before posting, so the next receive
                    // can overwrite the buffer safely.
                    val line = String(input.data, input.offset, input.length)
                    // hand the received text over to the main thread
                    handler.post {
                        if (line.length > 0) {
                            receivedSocketString(line)
                        }
                    }
                }
            } catch (ste: SocketTimeoutException) {
                showLogs("socketerror", ste.toString())
            } catch (e: Exception) {
                showLogs("socketerror", e.toString())
            } finally {
                // Any exception ends the loop for good, and the lock is released. Listening again
                // requires another call to startSocketServer.
                isRunning = false
                if (lock?.isHeld == true) releaseWifiLock()
            }
        }).start()

    }

    private fun receivedSocketString(response: String) {
        // Messages that arrive before the database is ready are dropped, not queued.
        if (CouchbaseHelper.isDatabaseInitialized() == true) {
            MPSocketDataManager.handleSocketResponse(response)
            showLogs("socketresponse", response)
        }

    }

    fun stopSocket() {
    }

    private fun releaseWifiLock() {
        lock?.release()
    }

    /**
     * Sends one datagram to the same group and port that startSocketServer listens on. Errors are
     * printed and swallowed, so despite the annotation, no IOException reaches the caller.
     */
    @Throws(IOException::class)
    fun sendString(message: String) {

        try {
            showLogs("socketrequest", message)
            val multicast = DatagramSocket()
            try {
                // Get the internet address of the specified host
                val address = InetAddress.getByName("224.0.0.0")
                // Initialize a datagram packet with data and address
                val bytes = message.toByteArray()

                val packet_send = DatagramPacket(bytes, bytes.size, address, 8080)

                // Send the packet through the socket, then close it.
                multicast.send(packet_send)
            } finally {
                multicast.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
