/*
 * Selection handler that hands each chosen user-defined payment, together with the context given
 * at construction, directly to the payment manager's tender handling.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/**
 * Forwards the selected user-defined tender to [MPPaymentManager.userDefinedTender].
 */
class UserDefinedSelectCallback(
    private val ctx: Context
) : (CBUserDefinedPayment) -> Unit {
    override fun invoke(didSelect: CBUserDefinedPayment) {
        MPPaymentManager.userDefinedTender(ctx, didSelect)
    }
}
