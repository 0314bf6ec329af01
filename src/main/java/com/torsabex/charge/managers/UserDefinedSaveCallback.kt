/*
 * Save handler that hands each saved user-defined payment, together with the context given at
 * construction, directly to the payment manager's tender handling.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/**
 * Forwards the saved user-defined tender to [MPPaymentManager.userDefinedTender].
 */
class UserDefinedSaveCallback(
    private val ctx: Context
) : (CBUserDefinedPayment) -> Unit {
    override fun invoke(didSave: CBUserDefinedPayment) {
        MPPaymentManager.userDefinedTender(ctx, didSave)
    }
}
