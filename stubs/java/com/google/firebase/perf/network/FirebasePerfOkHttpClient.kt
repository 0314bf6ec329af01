// Stand-in for Firebase Performance Monitoring (outside code no registry serves here): not the vendor's code.
// Only the calls this app makes. No traces are measured or sent: the call simply runs.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
