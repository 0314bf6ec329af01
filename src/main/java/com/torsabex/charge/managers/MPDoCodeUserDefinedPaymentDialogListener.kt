package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/**
 * Answer to "pay ... by <tender>?": yes records the user-defined tender for the entered amount,
 * no leaves the pay screen with nothing entered.
 */
internal class MPDoCodeUserDefinedPaymentDialogListener(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val userDefined: CBUserDefinedPayment
) : CommonListeners {
    override fun onPositive() {
        manager.createUserDefinedTransactionDocument(ctx, userDefined)
    }

    override fun onNegative() {
        MPPaymentManager.enteredAmount = 0.0
        MPPaymentManager.refreshPayScreenTenderedAmount()
    }
}
