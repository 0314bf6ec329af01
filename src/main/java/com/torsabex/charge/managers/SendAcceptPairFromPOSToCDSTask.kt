/*
 * Holds a pair-acceptance body and, on run, passes it to MPSocketDataManager to send to CDS.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Send approve pair to CDS
internal class SendAcceptPairFromPOSToCDSTask(private val acceptBody: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendPairResponseFromPOSToCDS(acceptBody)
    }
}
