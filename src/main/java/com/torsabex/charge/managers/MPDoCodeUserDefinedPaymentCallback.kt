package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/**
 * Runs as a Boolean callback; the argument is ignored. The shown amount (the entered amount the
 * tender will pay) is computed as a CASH pay type and labelled with the user-defined payment's name.
 */
internal class MPDoCodeUserDefinedPaymentCallback(
    private val manager: MPPaymentManager,
    private val userDefined: CBUserDefinedPayment,
    private val ctx: Context
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val cashAmount = MPPaymentHelper2.getNonCreditCardAmountForAmount(MPPaymentManager.enteredAmount ?: 0.0,
            MPAddOrderManager.currentOrder, MPPaymentManager.paymentObject,CBEnums.MPOrderPayType.CASH)
        manager.showCashPaymentAlertWithAmount(cashAmount,
            userDefined.name, MPDoCodeUserDefinedPaymentDialogListener(manager, ctx, userDefined))
    }
}
