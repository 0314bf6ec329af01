/*
 * Holds the map for hiding CDS payment buttons; run passes it as-is to MPSocketDataManager.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Hide Payment Buttons on CDS
internal class SendHidePaymentButtonsFromPOSToCDSTask(private val param: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendHidePaymentButtonsFromPOSToCDS(param)
    }
}
