package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/**
 * Answer to "pay ... by <tender>?": yes checks the cart stock and records the user-defined tender
 * for the entered amount, no leaves the pay screen with nothing entered (UserDefinedPaymentCallback).
 */
internal class MPDoCodeUserDefinedPaymentDialogListener(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val userDefined: CBUserDefinedPayment
) : CommonListeners {
    override fun onPositive() {
        UserDefinedPaymentCallback(manager, ctx, userDefined).invoke(true)
    }

    override fun onNegative() {
        UserDefinedPaymentCallback(manager, ctx, userDefined).invoke(false)
    }
}
