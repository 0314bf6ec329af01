/*
 * Holds an extra-info map and, on run, passes it to MPSocketDataManager for CDS.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Send extra info
internal class SendAllExtraInfoFromPOSToCDSTask(private val extraInfo: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendExtraInfoFromPOSToCDS(extraInfo)
    }
}
