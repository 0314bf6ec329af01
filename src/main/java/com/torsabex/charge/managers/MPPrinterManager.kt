/*
 * Prints a finished payment's receipt and then moves the app to the payment-done screen.
 * printReceipt stores snapshot copies of the order and payment on the print object and passes them
 * to MPPrintTriggerManager. It then clears leftover discount lists on the visible charge or
 * invoice screen and picks the transaction whose paid amount is shown. Last, it opens the done
 * screen with a callback that may redirect away when the order's checks are closed and then
 * reports back to the caller.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.deepCopy
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.newinvoice.MPInvoiceAddEditFragment

object MPPrinterManager {

    var sendKitchenInProcess = false
    var receiptPrinter: CBPeripheral? = null

    fun printReceipt(
        printObject: MPPrintReceiptDM,
        completionHandler: ((Boolean) -> Unit)? = null,
        ctx: Context? = null
    ) {
        // Work on copies so the receipt isn't affected by later changes to the live order/payment
        val order = printObject.model?.currentOrder?.deepCopy() as? CBOrder
        val payment = printObject.model?.currentPayment?.deepCopy() as? CBPayment

        // Set whenever there is cash change: a null or 0.0 cashChange gives false, while 2.50
        // gives true.
        printObject.forceStopCashDrawer = !isNilOrZero(printObject.model?.cashChange)
        printObject.order = order
        printObject.paymentObject = payment

        // The customer receipt goes to the terminal's receipt printer.
        if (order != null) {
            // Printing is skipped when the order copy is null, which happens when the model, its
            // order or the cast is missing. A null ctx falls back to the global context.
            MPPrintTriggerManager.startPrintingSignatureReceipt(
                ctx ?: com.torsabex.charge.helpers.MPGlobalCache.globalContext, order, payment,
                printObject.forceStopCashDrawer, printObject.model?.checkID ?: "", printObject.model?.transaction
            )
        }

        showLogs("showOrderSuccessDialog","1")
        (MPUtility.getTopActivity() as? MPDashScreen)?.let {
            // Cleared only when the top activity is MPDashScreen and one of these two fragments is
            // showing.
            if(it.visibleFragment is NewChargeFragment){
                (it.visibleFragment as NewChargeFragment).aryDisplayExistsDiscount.clear()
            }

            if(it.visibleFragment is MPInvoiceAddEditFragment){
                (it.visibleFragment as MPInvoiceAddEditFragment).aryDisplayExistsDiscount.clear()
            }


        }

        val transaction = printObject.model?.transaction
        var objPayTransaction: CBTransaction? = transaction

        // For a tip adjustment, the receipt uses the original PAY transaction the tip belongs to
        if (printObject.model?.transaction?.transactionType == CBEnums.MPTransactionType.TIPADD.rawValue) {
            // The fallback is dropped only when a transaction list exists. If no PAY transaction
            // has the tip's parent ID, it stays null and the amount shown becomes 0.0. A matching
            // ID on a non-PAY entry does not stop the search.
            printObject.model?.currentPayment?.transactionList?.let { transactions ->
                objPayTransaction = null
                for (i in transactions.indices) {
                    if (transactions[i].transactionID == printObject.model?.transaction!!.parentTransactionID) {
                        if (transactions[i].transactionType == CBEnums.MPTransactionType.PAY.rawValue) {
                            objPayTransaction = transactions[i]
                            break
                        }
                    }
                }
            }
        }

        // Both a missing transaction and a null actualPaidAmount give 0.0.
        val actualPaidAmount = if(objPayTransaction == null) 0.0
        else objPayTransaction?.actualPaidAmount ?: 0.0
        MPUtility.goToPaymentDoneScreen(
            order,
            payment,
            actualPaidAmount,
            printObject.model?.cashChange ?: 0.0,
            objPayTransaction,
            printObject.model,
                null,{
            if (order != null) {
                val check = MPAddOrderManager.getCheckFromOrder(order, printObject.model?.checkID ?: "")

                if (check?.balanceAmount == 0.0) {
                    if (MPUtility.getTopActivity() is MPDashScreen) {
                    }
                }
            }
            // Runs inside the done-screen callback, so any redirect comes after that screen opens.
            // The caller then gets true only if an order copy existed.
            redirectIfCheckIsClosed(order)
            completionHandler?.invoke(order != null)
        })
    }

    /**
     * Does nothing for a null order. It redirects only when isAllCheckClosedByCloseType reports
     * every check closed.
     */
    fun redirectIfCheckIsClosed(order: CBOrder?) {
        order?.let {
            if (MPAddOrderManager.isAllCheckClosedByCloseType(it)) {
                showLogs("redirectIfCheckIsClosed","3")
                MPAddOrderManager.redirectFromHomeScreenOnPayment(order)
            }
        }
    }
}
