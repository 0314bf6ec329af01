package com.torsabex.charge.couchbase

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBNetworkCheck
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reaches the network check's pingServer (a URL, or a host taken as https://host); any HTTP answer
 * counts as reachable. The result is handled on the main dispatcher.
 */
internal suspend fun pingNetworkServer(obj: CBNetworkCheck) {
    val reachable = try {
        val target = if (obj.pingServer.contains("://")) obj.pingServer else "https://" + obj.pingServer
        val connection = URL(target).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            connection.responseCode > 0
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        false
    }
    withContext(Dispatchers.Main) {
        if (reachable) NetworkCheckPingLogger(obj).execute() else NetworkCheckFailureHandler(obj).execute()
    }
}

/** The local sync URL of the SSO object is not a ws/wss URL: no local replicator can start. */
internal suspend fun handleInvalidLocalSyncURL() {
    LocalSyncHideLoader().execute()
    QMessage.showToast(localizedString(R.string.sync_error))
}
