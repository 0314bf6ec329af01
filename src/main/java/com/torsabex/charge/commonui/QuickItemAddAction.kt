/*
 * Adds the amount typed on the price pad to the sale as a quick item, then clears the pad once the
 * new-charge screen has refreshed.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.views.newcharge.NewChargeFragment

class QuickItemAddAction(
    private val price: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        MPPaymentManager.paymentObject?.let {
            // Does nothing while the payment object belongs to the current check and already has a
            // non-zero paid amount.
            if (it.checkID == MPAddOrderManager.currentCheckID && !MPPaymentManager.paymentObject?.totalPaidAmount.isNilOrZero()) return
        }

        // The entered price is in cents
        val priceEntered: Double = if (price.value.isEmpty()) 0.0 else price.value.toDouble() / 100
        if (priceEntered > 0) {
            MPCommonComposeUI.updateTenderedAmount(priceEntered, CBEnums.MPSaleScreenAction.SALE)
            // The pad is cleared only when the dashboard's visible fragment is NewChargeFragment.
            // Otherwise the amount is still added but the typed text stays.
            if (MPUtility.getTopActivity() is MPDashScreen) {
                val dashScreen = MPUtility.getTopActivity() as MPDashScreen
                val visibleFragment = dashScreen.getVisibleFragment()
                if (visibleFragment is NewChargeFragment) {
                    visibleFragment.refreshData()
                    price.value = ""
                }
            }
        } else {
            QMessage.showToast("Please enter valid price to add Quick Item to cart")
        }
    }
}
