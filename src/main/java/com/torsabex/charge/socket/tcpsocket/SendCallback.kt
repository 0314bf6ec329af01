/*
 * Reports the outcome of sending a message to a client IP.
 */
package com.torsabex.charge.socket.tcpsocket

interface SendCallback {
    fun onSuccess(message: String, ip: String)
    fun onFailed(message: String, ip: String, e: Exception)
}
