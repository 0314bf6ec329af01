package com.torsabex.charge.socket.tcpsocket

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

interface ContinuousTcpServiceImp {
    var inetAddress: InetAddress

    /**
     * Setters default to no-ops, so implementers override only the state they keep.
     */
    fun setSocketServer(socket: ServerSocket) {}
    fun getSocketServer(): ServerSocket?

    fun getSocket(): HashMap<String, Socket>

    @Throws(IOException::class)
    fun setSocket(socket: Socket) {}

    fun getPort(): Int
}
