/*
 * Decides how a cash tender proceeds: it asks for confirmation, offers a cash discount, or pays at
 * once. The confirmation path hands the payment to MPOnCashPaymentListener, and the discount path
 * hands it to the manager's discount confirmation.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.model.MPPaymentRequestObject

internal class MPOnCashPaymentCallback(
    private val confirmCashPayment: Boolean,
    private val enableCashDiscount: Int,
    private val manager: MPPaymentManager,
    private val payObject:MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // The default is 1, so confirmation is shown unless the configuration sets another value.
        val showCashConfirmation = MPConfigurationManager.getConfigurationIntValueForKey("showCashPaymentConfirmation", 1)
        // Based on the pay screen's top amount as a CASH pay type; used only in the confirmation
        // text.
        val cashAmount = MPPaymentHelper2.getNonCreditCardAmountForAmount(MPPaymentManager.payScreenTopViewAmount,
            MPAddOrderManager.currentOrder, MPPaymentManager.paymentObject,CBEnums.MPOrderPayType.CASH)
        // All three conditions must hold. For example, confirmCashPayment true and config 1 with
        // enableCashDiscount 1 skips the dialog.
        if (confirmCashPayment && showCashConfirmation == 1 && enableCashDiscount == 0) {
            MPDialogManager.showSmallConfirmationDialog(localizedString(R.string.yes),localizedString(R.string.no),
                "${localizedString(R.string.do_you_want_to_pay)} ${cashAmount.getAmountWithCurrency()} "+"${localizedString(R.string.by)} ${localizedString(R.string.cash)}"+"?",localizedString(R.string.payment),MPOnCashPaymentListener(payObject))
            }
        else {
            // Both the discount flag and the setup check must equal 1; otherwise cash is paid
            // straight away.
            if(enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup() == 1){
                manager.showCashDiscountConfirmation(payObject)
            }
            else
            {
                // Reset only on the direct path; the dialog and discount paths leave it unchanged
                // here.
                MPPaymentManager.barTabAdjustingAmount = 0.0
                manager.performCashPayment( payObject)
            }
        }
    }
}
