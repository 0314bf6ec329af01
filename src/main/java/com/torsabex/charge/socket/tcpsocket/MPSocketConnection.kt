/*
 * Starts the TCP socket server through MPTCPSocketManger on an IO coroutine and passes its start
 * and failure events to the caller's ConnectionCallback on the main dispatcher. The data listener
 * is handed to the manager when the object is built, before any connect call.
 */
package com.torsabex.charge.socket.tcpsocket

import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MPSocketConnection(private val dataCallback: TcpConnectionListener) {
    init {
        MPTCPSocketManger.setDataListener(dataCallback)
    }

    fun reconnect(callback: ConnectionCallback? = null) {

    }

    fun connect(socketAddress: InetSocketAddress, callback: ConnectionCallback? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            MPTCPSocketManger.startTCPSocketServer(object : ConnectionCallback {
                override fun onServerStarted(
                    hostName: String,
                    hostAddress: String,
                    address: ByteArray
                ) {
                    // The caller's socketAddress is only checked here and is never passed to the
                    // server. InetSocketAddress.address is null when unresolved, and then the
                    // start event is dropped without any notice.
                    socketAddress.address?.address?.let {
                        if (it.isNotEmpty()) {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onServerStarted(hostName, hostAddress, address)
                            }
                        }
                    }
                }

                override fun onServerConnectionFailed(
                    ip: String,
                    e: Exception
                ) {
                    // Failures are always forwarded, with no address check.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback?.onServerConnectionFailed(ip, e)
                    }
                }

            })
        }
    }
}
