/*
 * Runs a TCP server on the terminal's socket port that accepts clients, keeps one open socket per
 * remote IP address, reads text lines from each client and sends lines back to all or chosen
 * clients. start first stops any previous server, then a ConnectThread binds and loops on accept.
 * Each accepted socket is registered by setSocket in socketDict and gets its own SocketDataThread,
 * which hands every received line to MPSocketDataManager on the main looper. socketDict is shared
 * by the accept, reader and send threads and guarded by this object's monitor. The UI socket
 * status comes from whether the APIO client's socket is open.
 */
package com.torsabex.charge.socket.tcpsocket

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.torsabex.charge.helpers.MPAppStatus
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPCDSManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object MPTCPSocketManger:ContinuousTcpServiceImp, TcpConnectionListener
{
    /** The terminal's socket port, 8088 when it has none. */
    override val port: Int
        get() = MPTerminalManager.terminalObject?.socketPort?.toIntOrNull()?.takeIf { it > 0 } ?: 8088
    // Set by ConnectThread on its background thread and closed by stop. Closing it makes a blocked
    // accept throw, which lets the accept loop re-check isRunning.
    override var socketServer: ServerSocket? = null
    override var inetAddress: InetAddress?=null
    var isRunning = false
     var socketDict: HashMap<String, Socket>? = null
    // Overwritten with the server socket's host name on each pass of the accept loop. It is the
    // address reported to connection and send callbacks.
    var SERVER_IP = "192.168.1.2"
    private var dataListener: TcpConnectionListener? = null



    // Binding happens on the background thread, so this returns before the port is open. Success
    // and bind failure arrive later through the callback on the main thread.
    fun start(callback: ConnectionCallback?= null) {
        // Closes the previous server and its clients first, so the port is free to be bound again.
        stop()
        isRunning = true
        isConnecting = true
        val connectThread = Thread(ConnectThread(callback))
        connectThread.start()
    }

    fun stop() {
        // Clear the flags before closing the server, so that the accept loop sees isRunning false
        // when accept throws, and ends.
        isRunning = false
        isConnecting = false
        stopAllSockets(true)
        socketServer?.close()
        socketServer = null
        setConnected(false)
    }

    // Closing each client makes its reader thread's readLine throw. That thread then takes the
    // same lock, and after the clear it finds no entry to remove.
    private fun stopAllSockets(isClear:Boolean) {
        synchronized(this) {
            socketDict?.let {
                for ((_, value) in socketDict!!) {
                    value?.close()
                }
            }
            if (isClear)
            socketDict?.clear()
        }
    }

    fun isSocketServerRunning(): Boolean {
        return isRunning
    }

    private fun startSocketServer() {
        // Unlike ConnectThread, this loop uses a timed accept. A SocketTimeoutException is an
        // IOException, so it is caught and the loop runs again.
        socketServer = ServerSocket(port).apply { reuseAddress = true }
        // accept() times out so the loop can re-check isRunning
        socketServer?.soTimeout = 1000
        CoroutineScope(Dispatchers.IO).launch {
            while (isRunning) {
                try {
                    setServerIp(socketServer?.inetAddress?.hostName ?: "")
                    val socket = socketServer?.accept()
                    socketServer = socketServer
                    setSocket(socket)
                    inetAddress = socket?.inetAddress
                    setConnected(true)
                    socket?.let {
                        Thread(SocketDataThread(it)).start()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Delivers the line on the main dispatcher with SERVER_IP, not the sender's address, and does
    // nothing when no listener is set.
    private fun handleInputData(message: String?) {
        if (message != null) {
            try {
                CoroutineScope(Dispatchers.Main).launch {
                    dataListener?.onDataReceived(message, SERVER_IP)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun startTCPSocketServer(callback: ConnectionCallback?= null) {
        // isConnecting stays true from start until stop or a failure, so repeated calls do nothing
        // while a server is starting or running.
        if (!isConnecting) {

            try {
                start(callback)
            } catch (exception: UnknownHostException) {
                isConnecting = false
                callback?.let{
                    Handler(Looper.getMainLooper()).post {
                        callback.onServerConnectionFailed(SERVER_IP, exception)
                    }
                }
            } catch (exception: IOException) {
                isConnecting = false
                callback?.let{
                    Handler(Looper.getMainLooper()).post {
                        callback.onServerConnectionFailed(SERVER_IP, exception)
                    }
                }
            }
        }
    }

    fun send(message: String, destinationIP: ArrayList<String>?= null, callback: SendCallback?= null) {
        showLogs("sendmessage", message)
        // Nothing is sent until the first client has created the map. An empty map sends nothing.
        getSocket()?.let {
            CoroutineScope(Dispatchers.IO).launch {
                // Copy the targets under the lock; the blocking writes run outside it.
                val sockets = synchronized(MPTCPSocketManger) {
                    // A null destination list means every client. IPs with no socket are skipped,
                    // so an unknown or empty list sends to no one.
                    if (destinationIP != null) destinationIP.mapNotNull { ip -> socketDict!![ip] }
                    else socketDict!!.values.toList()
                }
                for (socket in sockets) {
                    // Each message gets a CRLF terminator so the peer can read it as one line.
                    // Callbacks receive SERVER_IP rather than the target's address.
                    tcpSend(socket, "$message\r\n", SERVER_IP, callback)
                }

            }
        }
    }

    private class ConnectThread(val callback: ConnectionCallback?=null) : Runnable {

        override fun run() {
            try {
                socketServer = ServerSocket(port)
                socketServer?.reuseAddress = true
                // ServerSocket(port) binds to the wildcard address, so this reports the local
                // wildcard address and not the IP of a particular interface.
                val address = socketServer?.inetAddress
                if (callback != null && address != null) {
                    val hostName = address.hostName
                    Handler(Looper.getMainLooper()).post {
                        callback.onServerStarted(hostName, address.hostAddress ?: "", address.address)
                    }
                }

                while (isRunning) {
                    try {
                        SERVER_IP = socketServer?.inetAddress?.hostName ?: ""
                        // Blocks with no timeout. Only a new client, or stop closing the server,
                        // ends the wait.
                        val socket = socketServer?.accept()
                        socketServer = socketServer
                        setSocket(socket)
                        inetAddress = socket?.inetAddress
                        setConnected(true)
                        val socketDataThread = SocketDataThread(socket!!)
                        val inputThread = Thread(socketDataThread)
                        inputThread.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            } catch (e: IOException) {
                isRunning = false
                isConnecting = false
                callback?.let {
                    Handler(Looper.getMainLooper()).post {
                        callback.onServerConnectionFailed(SERVER_IP, e)
                    }
                }
            } catch (e: Exception) {
                isRunning = false
                isConnecting = false
            }
        }
    }

    class SocketDataThread(val socket: Socket?) : Runnable {

        var input: BufferedReader? = null

        /**
         * If the stream cannot be opened, input stays null. The first readLine in run then yields
         * null, and the socket is closed and removed straight away.
         */
        init {
            try {
                input = BufferedReader(InputStreamReader(socket!!.getInputStream()))
            } catch (e: IOException) {
            }
        }

        override fun run() {
            while (!Thread.currentThread().isInterrupted) {

                try {
                    // Blocks until a full line arrives. The line terminator is stripped, and null
                    // means the peer closed the stream.
                    val data: String? = input?.readLine()
                    if (data != null) {
                        Handler(Looper.getMainLooper()).post {
                            MPSocketDataManager.handleTCPResponse(data)
                        }
                    } else {
                        socket?.close()
                        synchronized(MPTCPSocketManger) {
                            val key = socket?.inetAddress?.hostAddress ?: ""
                            // Removes the entry only if it is still this socket. setSocket may
                            // already have replaced it with a newer connection from the same IP,
                            // and that one must survive.
                            if (socketDict?.get(key) === socket) socketDict?.remove(key)
                        }
                        // Setting the interrupt flag ends the read loop after cleanup.
                        Thread.currentThread().interrupt()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    runCatching { socket?.close() }
                    synchronized(MPTCPSocketManger) {
                        val key = socket?.inetAddress?.hostAddress ?: ""
                        if (socketDict?.get(key) === socket) socketDict?.remove(key)
                    }
                    Thread.currentThread().interrupt()
                }

            }
        }
    }

    private fun tcpSend(
        socket: Socket,
        message: String,
        ipAddress: String,
        callback: SendCallback?
    ) {
        try {
            // A new writer wraps the stream on each call and is never closed, since closing it
            // would close the socket. flush pushes the line out at once.
            val socketWriter = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
            socketWriter.write(message)
            socketWriter.flush()

            callback?.let {
                Handler(Looper.getMainLooper()).post {
                    callback.onSuccess(message, ipAddress)
                }
            }
        } catch (e: IOException) {
            callback?.let {
                Handler(Looper.getMainLooper()).post {
                    showLogs("sendMessage", "FAILED!!!!!!!!!!!!!!!")
                    callback.onFailed(message, ipAddress, e)
                }
            }
        }
    }

    // Returns the live map, not a snapshot, so callers that iterate it must hold this object's
    // lock.
    override fun getSocket(): HashMap<String, Socket>? {
        return socketDict
    }

    override fun setSocket(socket: Socket?) {

        if (socket != null) synchronized(this) {
            if (socketDict == null) {
                socketDict = HashMap()
            }
            // When the network check fails, the accepted socket is not stored or saved.
            val isNetworkAvailable = MPUtility.isNetworkAvailable(MPGlobalCache.globalContext)
            if (isNetworkAvailable) {
                if (socketDict!![socket.inetAddress?.hostAddress?:""] == null) {
                    socketDict!![socket.inetAddress?.hostAddress?:""] = socket
                    saveSocketDB(socket)
                } else {
                    // A second connection from the same IP closes the old socket. Its reader
                    // thread then ends without removing the new entry.
                    socketDict!![socket.inetAddress?.hostAddress?:""]?.close()
                    socketDict!!.remove(socket.inetAddress?.hostAddress?:"")
                    socketDict!![socket.inetAddress?.hostAddress?:""] = socket
                    saveSocketDB(socket)
                }
            }


        }
    }

    // Stores the client's raw and textual address in preferences and reports the pairing through
    // MPCDSManager.
    private fun saveSocketDB(socket: Socket) {
        Prefs.getInstance(MPGlobalCache.globalContext)
            .saveTCPServerAddress(socket.inetAddress?.address, socket.inetAddress?.hostAddress?:"")
        MPCDSManager.sendAcceptPairFromPOSToCDS(socket.inetAddress?.hostAddress?:"")
    }

    fun setServerIp(ip: String) {
        SERVER_IP = ip
    }

    private var isConnected = false

    // The status pushed to the UI is isApioConncted(), not this argument. Accepting a non-APIO
    // client still shows disconnected while no APIO socket is open.
    fun setConnected(isConnected: Boolean) {
        this.isConnected = isConnected
        if (MPGlobalCache.isAppInForeground()) {
            val conncted = isApioConncted()
            CoroutineScope(Dispatchers.Main).launch {
                    MPAppStatus.setSocketStatus(conncted)
            }
        }
    }

    // Looks up the APIO client's IP from MPTCPDataManager. When no IP is known, it reports false
    // without checking any socket.
    fun isApioConncted(): Boolean {
        val clientIPFromAppType = MPTCPDataManager.getClientIPFromAppType(MPSocketDataManager.MPSocketClientAppType.APIO)
        if (!clientIPFromAppType.isNullOrEmpty()){
            return checkSocketConnectedByIP(clientIPFromAppType)
        }
        return false
    }

    fun isConnected(): Boolean {
        // If socketServer is null, the safe call yields null, which does not equal false, so the
        // result is false.
        return isConnected && socketServer?.isClosed == false&& MPUtility.isNetworkAvailable(
            MPGlobalCache.globalContext
        )
    }

    fun setDataListener(listener: TcpConnectionListener) {
        dataListener = listener
    }

    // isClosed only reflects a local close. A peer that disconnects is caught when its reader
    // thread removes the entry.
    fun checkSocketConnectedByIP(ipAddress: String): Boolean {
        val socket: Socket? = socketDict?.get(ipAddress)
        return socket != null && !socket.isClosed&& MPUtility.isNetworkAvailable(
            MPGlobalCache.globalContext
        )
    }

    fun checkIfAnySocketConnected() {}

    fun isClientConnectedWithIP(ipAddress: String): Boolean {
        return isSocketPining(ipAddress)
    }

     fun isSocketPining(ipAddress: String): Boolean {
        val socket: Socket? = socketDict?.get(ipAddress)
        return socket != null && !socket.isClosed&& MPUtility.isNetworkAvailable(MPGlobalCache.globalContext)
    }

    private  var isConnecting = false
    const val PingTimout = 1000

    fun startServerIfNotStarted(){
        // Starts the server only when it is enabled and running on APIO, nothing is running, and
        // no APIO client is already connected. Otherwise it stops a running server off APIO or
        // when the setting is 0.
        if (MPCommonFunctions.enablePOSSocketServer ==1 && MPUtility.isRunningOnApio()){
            if (!isRunning && !isApioConncted()) {
                MPTerminalManager.getTerminalObject()?.let { terminalObject ->
                    if (terminalObject.socketServerIP != null) {
                        val socketPort = terminalObject.socketPort
                        // A port that is missing or not above zero, for example "0" or "abc",
                        // blocks the start, even though the port getter would fall back to 8088.
                        if (socketPort.isNullOrEmpty()|| socketPort.toIntOrNull()==null ||socketPort.toInt()<=0) {
                            return
                        }
                        startTCPSocketServer()
                    }
                }
            }
        }else if (!MPUtility.isRunningOnApio() && isRunning){
            stop()
        }else if (MPCommonFunctions.enablePOSSocketServer ==0 && isRunning){
            stop()
        }
    }

}
