/*
 * Answers the positive and negative choices of a CommonListeners prompt. Declining only clears the
 * restore-empty-order flag, and only when the dashboard shows the new-charge screen. Confirming
 * builds a transaction, marks it as an invoiced cash payment and passes it with callBack to
 * MPPaymentManager.handleCallBackAfterPayment.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.views.newcharge.NewChargeFragment

class InvoicePaymentListener(
    private val callBack: (Boolean) -> Unit
) : CommonListeners {
    override fun onNegative() {
        val topScreen = MPUtility.topActivity
        if (topScreen != null && topScreen is MPDashScreen) {
            val visibleFragment = topScreen.visibleFragment
            if (visibleFragment is NewChargeFragment) {
                MPAddOrderManager.setRestoreEmptyOrder(false)
            }
        }
    }

    override fun onPositive() {
        val transaction = MPPaymentManager.createTransactionObject("")
        if (transaction != null) {
            transaction.paymentType = CBEnums.MPOrderPayType.CASH.rawValue
            transaction.gateway = CBEnums.MPPaymentGateway.CASH
            // The tab portion is taken off the amount being paid; for example, 50.0 current with
            // 20.0 on the tab records 30.0.
            transaction.currentAmount = transaction.currentAmount - transaction.tabAmount
            transaction.currentAction = CBEnums.MPTransactionAction.PAYMENT
            transaction.isInvoiced = 1
            // With no activity on top, the transaction is built but callBack is not called.
            MPUtility.topActivity?.let {
                MPPaymentManager.handleCallBackAfterPayment(it, transaction, callBack)
            }
        } else {
            MPPaymentManager.dictReStock
            MPPaymentManager.dictReStock = null
        }
    }
}
