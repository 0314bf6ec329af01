/*
 * Callbacks reporting whether the TCP socket server started or failed, with host details or the
 * exception.
 */
package com.torsabex.charge.socket.tcpsocket

interface ConnectionCallback {
    fun onServerStarted(hostName: String, hostAddress: String, address: ByteArray)
    fun onServerConnectionFailed(ip: String, e: Exception)
}
