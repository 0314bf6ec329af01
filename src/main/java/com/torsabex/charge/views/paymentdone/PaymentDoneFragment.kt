/*
 * Shows the payment-complete screen inside a fragment and lets the user send the receipt by SMS or
 * e-mail. onCreate raises a change-due dialog when change is owed. onCreateView reads the tendered
 * amount from MPUtility's shared state and passes the order, payment, transaction and amounts to a
 * shared Compose bottom sheet. The isBySms state is shared by the fragment and the sheet, and its
 * value when Send is pressed picks the route. Each send route hides the loader, shows a toast and
 * presses back on the dashboard when it is on top. Destroying the view calls the optional dismiss
 * handler.
 */
package com.torsabex.charge.views.paymentdone

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.commonui.MPCommonComposeUI3
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.ui.theme.ChargeTheme

class PaymentDoneFragment(
    val ctx: Context,
    private val fromScreen: String,
    val order: CBOrder?,
    val payment: CBPayment?,
    val transaction: CBTransaction?,
    val model: MPTransactionObject?,
    private val tenderedAmount: Double,
    val changeAmount: Double,
    val isFromCard: Boolean,
    private val dismissHandler: (() -> Unit)? = null
) : MPBaseFragment() {

    /**
     * Compose state object: the sheet toggles it and the send callback reads it, so both must get
     * this same instance.
     */
    var isBySms = mutableStateOf(false)

    private var tempDoneChangeAmount = 0.0
    private var tempDoneTenderedAmount = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cash to hand back is shown over the screen once, when the payment is done.
        if (changeAmount > 0.0) MPDialogManager.showChangeDueDialog(changeAmount) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The tendered amount comes from MPUtility's shared value each time the view is built, not
        // from the constructor argument.
        tempDoneTenderedAmount = MPUtility.tempDoneTenderedAmount.value
        tempDoneChangeAmount = MPUtility.tempDoneChangeAmount.value
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {

                    // remember keeps this reference across recompositions, and since it wraps the
                    // fragment's field, the sheet and the fragment watch one state object.
                    val isBySm = remember {
                        isBySms
                    }

                    MPCommonComposeUI3.PaymentDoneBottomSheetsView(
                        ctx,
                        transaction,
                        model,
                        order,
                        payment,
                        tempDoneTenderedAmount,
                        changeAmount,
                        isBySm,
                        isFromCard,
                        onSendButtonClick = {
                            // The entered text is a phone number in SMS mode, an e-mail address otherwise
                            if (isBySm.value)
                                this@PaymentDoneFragment.sendInvoiceByPhone(it)
                            else
                                this@PaymentDoneFragment.sendInvoiceByEmail(it)
                        }
                    )


                }
            }
        }
    }


    private fun sendInvoiceByEmail(poEmail: String) {
        // The order is reloaded from Couchbase by its ID and the current location ID. If the order
        // or the lookup is null, empty strings are passed on instead.
        val dOrder = CouchbaseDBHelper.getOrderByOrderID(
            order?.orderID ?: "",
            MPLocationManager.getLocationID()
        )
        MPExecutionManager.sendReceiptOnEmail(
            poEmail,
            dOrder?.orderID ?: "",
            dOrder?.checkList?.firstOrNull()?.checkID ?: "",
            dOrder?.customerID ?: ""
        ) { exceptionMsg ->
            QMessage.hideLoader()
            // An empty message means success, and any non-empty text is shown as the error.
            if (exceptionMsg.isNotEmpty()) {
                QMessage.showToast(exceptionMsg)
            } else {
                QMessage.showToast("Receipt sent")
            }

            // Back is pressed only when the top activity is the dashboard, which closes this
            // screen. Any other activity is left as it is.
            val activity = MPUtility.getTopActivity()
            when (activity) {
                is MPDashScreen -> {
                    activity.onBackPressed()
                }
            }
        }
    }

    private fun sendInvoiceByPhone(phoneNo: String) {
        // Unlike the e-mail route, this uses the order passed to the fragment without reloading
        // it, and it also sends the customer name.
        MPExecutionManager.sendReceiptBySms(
            phoneNo,
            order?.orderID ?: "",
            order?.checkList?.firstOrNull()?.checkID ?: "",
            order?.customerID ?: "",
            order?.customerName ?: ""
        ) { exceptionMsg ->
            QMessage.hideLoader()
            if (exceptionMsg.isNotEmpty()) {
                QMessage.showToast(exceptionMsg)
            } else {
                QMessage.showToast("Receipt sent")
            }

            val activity = MPUtility.getTopActivity()
            when (activity) {
                is MPDashScreen -> {
                    activity.onBackPressed()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, whether after a send or through other navigation,
        // so the caller always learns that the screen closed.
        dismissHandler?.invoke()
    }
}
