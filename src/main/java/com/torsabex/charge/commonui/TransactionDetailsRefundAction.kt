/*
 * Click action that starts a full refund through the listener, gated by an access flag fixed at
 * construction.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.CatalogueListener

internal class TransactionDetailsRefundAction(
    private val refundAccess: Boolean,
    private val listener: CatalogueListener
) :
    () -> Unit {
    override fun invoke() {
        // Without refund access the click does nothing.
        if (refundAccess) {
            listener.onDoFullRefund()
        }
    }
}
