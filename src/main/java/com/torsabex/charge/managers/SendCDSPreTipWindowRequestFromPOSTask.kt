/*
 * Holds pre-tip window parameters; run passes them to MPSocketDataManager to request the CDS
 * window.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Show CDS pre-tip window
internal class SendCDSPreTipWindowRequestFromPOSTask(private val param: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendCDSPreTipRequestFromPOS(param)
    }
}
