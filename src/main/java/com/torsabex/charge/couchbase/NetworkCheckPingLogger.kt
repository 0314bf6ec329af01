/*
 * Writes a fixed log entry, tag pingNetworkAfterSomeInterval with value "true", each time execute
 * runs.
 */
package com.torsabex.charge.couchbase

internal class NetworkCheckPingLogger(
    private val chkNet: com.torsabex.charge.model.cbmodels.CBNetworkCheck
) {
    fun execute() {
        com.torsabex.charge.helpers.showLogs("pingNetworkAfterSomeInterval", true.toString())
    }
}
