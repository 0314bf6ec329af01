package com.torsabex.charge.socket.tcpsocket

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

object TcpUtils {

    /**
     * The device's IPv4 address on the local network (the one the customer display connects
     * to), or null when it has none. Wi-Fi and Ethernet interfaces come before any other.
     */
    fun getIpAddress(ctx: Context): String? {
        val interfaces = NetworkInterface.getNetworkInterfaces()?.toList() ?: return null
        val candidates = interfaces.filter { it.isUp && !it.isLoopback }
            .sortedBy { if (it.name.startsWith("wlan") || it.name.startsWith("eth")) 0 else 1 }
        for (networkInterface in candidates) {
            val address = networkInterface.inetAddresses.toList().firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            if (address != null) return address.hostAddress
        }
        return null
    }
}
