/*
 * Top-level lambda that opens a tender-amount dialog on the top activity, titled with the current
 * check balance, and copies the entered tendered and change amounts into shared MPUtility state
 * values.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager

val PayFromInvoiceShowTenderDialog:() -> Unit = {
    val topActivity = MPUtility.getTopActivity()
    topActivity?.let {
        MPDialogManager.showTenderAmountDialog(
            "Pay ${getAmountWithCurrency(MPAddOrderManager.currentCheckBalance)}",
            it,
            object : TenderAmountListener {
                override fun onTenderedAmount(changeAmount: Double, tenderedAmount: Double, splitPaymentDividend: Int) {
                    MPUtility.tempTenderedAmount.value = tenderedAmount
                    MPUtility.tempChangeAmount.value = changeAmount
                }
            })
    }
}
