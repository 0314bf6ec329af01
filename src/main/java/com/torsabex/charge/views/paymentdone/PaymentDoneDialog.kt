/*
 * Shows a dialog whose layout hosts a Compose view filled with the payment-done bottom sheet
 * inside a Material theme. The receipt options, order, payment and ID values are stored on the
 * dialog, but onCreate reads none of them.
 */
package com.torsabex.charge.views.paymentdone

import android.content.Context
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM

class PaymentDoneDialog(private val receiptOptionObject: MPPrintReceiptDM,
                        private val ctx: Context,
                        private val order: CBOrder?,
                        private val payment: CBPayment?,
                        private val orderID: String,
                        val checkID: String,
                        private val transID: String
) : MPBaseFullDialog(ctx) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.payment_done_dialog)
        // If the inflated layout has no my_composable view, the ?. call leaves the dialog without
        // Compose content.
        findViewById<ComposeView>(R.id.my_composable)?.setContent {
            PaymentDoneDialogTheme()
        }
    }
}
