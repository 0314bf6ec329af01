/*
 * Opens a tender-amount dialog over the current top activity. Its title is the current check
 * balance formatted with currency, and a new ChargeButton2TenderAmountListener receives the
 * result.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager

object ChargeButton2ClickAction: () -> Unit {
    override fun invoke() {
        showTenderDialog()
    }

    private fun showTenderDialog() {

        val currentActivity = MPUtility.topActivity
        // If no activity is on top, no dialog is shown and the call does nothing.
        currentActivity?.let {
            MPDialogManager.showTenderAmountDialog(
                "Pay " + getAmountWithCurrency(MPAddOrderManager.currentCheckBalance),
                it,
                ChargeButton2TenderAmountListener()
            )
        }
    }
}
