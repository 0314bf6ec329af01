/*
 * Stores the tendered and change amounts from the tender dialog in shared MPUtility state; the
 * split-payment dividend is ignored.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.MPUtility

class ChargeButton2TenderAmountListener() : TenderAmountListener {

    override fun onTenderedAmount(changeAmount: Double, tenderedAmount: Double, splitPaymentDividend: Int) {
        MPUtility.tempTenderedAmount.value = tenderedAmount
        MPUtility.tempChangeAmount.value = changeAmount
    }
}
