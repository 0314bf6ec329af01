/*
 * Relays a tip-applied callback to MPCDSManager with the transaction held in a shared reference.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPTransactionObject
import kotlin.jvm.internal.Ref

internal class ProcessTipOnPOSReceivedFromCDSListener(
    private val newModel: Ref.ObjectRef<MPTransactionObject>,
) :
    TipPromptListener {
    override fun onTipApplied(transaction: MPTransactionObject?) {
        if (MPUtility.isRunningOnApio()) {
            // Sends the model currently stored in newModel, not the callback's transaction
            // argument.
            MPCDSManager.tipProcessedOnPOS(newModel.element)
        }
    }
}
