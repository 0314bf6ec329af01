/*
 * Receives connect, disconnect and incoming text events; each method defaults to doing nothing.
 */
package com.torsabex.charge.socket.tcpsocket

import java.net.Socket

interface TcpConnectionListener {
    fun onConnected(hostName: String, hostAddress: String, socket: Socket) {}
    fun onDisconnected() {}

    fun onDataReceived(message: String, ipAddress: String) {}
}
