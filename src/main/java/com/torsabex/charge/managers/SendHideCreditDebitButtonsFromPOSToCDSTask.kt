/*
 * Holds the map for hiding CDS credit/debit buttons; each run call passes it to
 * MPSocketDataManager again.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Hide Credit/Debit Buttons on CDS
internal class SendHideCreditDebitButtonsFromPOSToCDSTask(private val param: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendHideCreditDebitButtonsFromPOSToCDS(param)
    }
}
