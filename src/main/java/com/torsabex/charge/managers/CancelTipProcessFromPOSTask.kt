package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Send cancel tip request to CDS
internal class CancelTipProcessFromPOSTask(private val dictCancelTip: HashMap<String, Any?>) {
    /**
     * Forwards the caller's map unchanged, synchronously on the calling thread.
     */
    fun run() {
        MPSocketDataManager.sendCancelTipRequestFromPOS(dictCancelTip)
    }
}
