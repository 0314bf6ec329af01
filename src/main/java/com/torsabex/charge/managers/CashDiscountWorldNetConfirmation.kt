/*
 * Acts as a (Boolean) -> Unit confirmation callback that does nothing when given false. When given
 * true, it first copies the current check's balance into the request's actual balance. It then
 * applies a cash discount to that check and reconciles the tendered and entered amounts against
 * the new, lower balance. Finally it starts a WorldNet manual credit sale with the updated
 * request. Order matters, because all of this reads and writes shared state on MPAddOrderManager
 * and MPPaymentManager.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.model.MPPaymentRequestObject

internal class CashDiscountWorldNetConfirmation(
    private val context: Context,
    private val payReqObj: MPPaymentRequestObject
) : ((Boolean) -> Unit) {
    override fun invoke(p1: Boolean) {
        if (p1) {
            MPAddOrderManager.getCurrentOrder()?.let {
                MPAddOrderManager.getCheckFromOrder(
                    it,
                    MPAddOrderManager.getCurrentCheckID() ?: ""
                )?.let { checkFromOrder ->
                    payReqObj.actualBalanceamount = checkFromOrder.balanceAmount ?: 0.0
                }
            }
            // Captured before addCashDiscountOnCheck runs, so the check below can tell whether the
            // customer tendered exactly the pre-discount top balance.
            val prevAmount = MPPaymentManager.payScreenTopBalanceAmount
            MPAddOrderManager.addCashDiscountOnCheck()
            MPAddOrderManager.getCurrentOrder()?.let ordGET@{ currentOrder ->
                val checkFromOrder = MPAddOrderManager.getCheckFromOrder(
                    currentOrder, MPAddOrderManager.getCurrentCheckID() ?: ""
                ) ?: return@ordGET
                // tendered amount as it was before any adjustment to the discounted balance
                val tenderedAmount = payReqObj.tenderedAmount ?: 0.0
                // Example: the top balance was 100, tendered is 100 and the discounted balance is
                // 96, so tendered is lowered to 96; a tender of 80 would stay 80.
                if (tenderedAmount == prevAmount && tenderedAmount > (checkFromOrder.balanceAmount
                        ?: 0.0)
                ) {
                    payReqObj.tenderedAmount = checkFromOrder.balanceAmount
                }

                if ((payReqObj.tenderedAmount
                        ?: 0.0) > (checkFromOrder.balanceAmount ?: 0.0)
                ) {
                    MPPaymentManager.enteredAmount = tenderedAmount
                } else {
                    MPPaymentManager.enteredAmount = checkFromOrder.balanceAmount
                }
            }
            MPPaymentManager.updatePayScreenTenderedAmount()
            MPPaymentManager.barTabAdjustingAmount = 0.0
            MPWorldNetHelper.createWorldnetManualCreditSaleRequest(
                context, payReqObj
            )
        }
    }
}
