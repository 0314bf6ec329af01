// Stand-in for Firebase Performance Monitoring (outside code no registry serves here): not the vendor's code.
// Only the calls this app makes. No traces are measured or sent: the connection is handed back unchanged.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
