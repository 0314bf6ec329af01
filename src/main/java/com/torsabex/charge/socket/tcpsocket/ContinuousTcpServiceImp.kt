package com.torsabex.charge.socket.tcpsocket

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/** State of the POS's TCP server for customer displays: listening port, server socket and the connected clients by IP. */
interface ContinuousTcpServiceImp {
    val port: Int
    var socketServer: ServerSocket?
    var inetAddress: InetAddress?

    fun getSocket(): HashMap<String, Socket>?

    /** Keeps a connected client (setters default to no-ops). */
    @Throws(IOException::class)
    fun setSocket(socket: Socket?) {}
}
