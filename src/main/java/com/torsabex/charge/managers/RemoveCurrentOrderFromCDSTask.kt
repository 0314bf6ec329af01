package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Reset the current order state and send an order update with only the terminal ID to CDS
internal class RemoveCurrentOrderFromCDSTask(private val terminalID: String) : () -> Job {
    /**
     * State is reset synchronously before the send is queued, so it holds even if the send never
     * runs.
     */
    override fun invoke(): Job {
        MPCDSManager.processingOrderDict = null
        MPCDSManager.currentCDSOrder = null
        MPCDSManager.resetCurrentTransaction()
        MPCDSManager.tipProcessing = false
        // The returned Job lets callers wait for or cancel the send.
        return MPCDSManager.cdsQueue.launch {
            val dict =
                hashMapOf<String, Any?>("terminalID" to terminalID)
            MPSocketDataManager.sendOrderUpdateFromPOSToCDS(dict)
        }
    }
}
