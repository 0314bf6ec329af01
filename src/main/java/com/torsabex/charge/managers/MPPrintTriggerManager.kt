package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction

object MPPrintTriggerManager {

    fun startPrintingSignatureReceipt(
            ctx: Context,
            order: CBOrder,
            paymentObj: CBPayment?,
            forceStopCashDrawer: Boolean = false,
            checkID: String = "",
            customTrans: CBTransaction?
    ) {
    }

    private fun startPrintingSignatureReceiptInternalPrinter(
            ctx: Context,
            order: CBOrder,
            paymentObj: CBPayment?,
            forceStopCashDrawer: Boolean = false,
            checkID: String = "",
            customTrans: CBTransaction?
    ) {
        // Uses the passed transaction first. Otherwise it takes the payment's last transaction,
        // which is null for a null or empty list. With neither, it is null.
        val tanObject = if (customTrans != null) {
            customTrans
        } else if (paymentObj != null) {
            paymentObj.transactionList?.lastOrNull()
        } else {
            null
        }
    }
}
