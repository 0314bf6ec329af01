/*
 * Shows one stored order's details in a Compose view and lets the user send its receipt, refund it
 * or reopen it for payment. When the view is created, the items of the order's first check are
 * loaded into cartList, which the Compose view observes. isBySms picks whether the view's send
 * callback goes by SMS or by email. As the CatalogueListener, the fragment handles the view's
 * refund and pay actions. onPayPendingOrder sets payBtnClicked so that onDestroyView keeps the
 * order just made current instead of resetting it.
 */
package com.torsabex.charge.views.transactiondetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonComposeUI4
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.MPEnums

class TransactionDetailsFragment(val order: MPOrderPayment) : MPBaseFragment(),
    CatalogueListener {

    /** Used by the fragment manager after a restore: the order the history opened is the current order. */
    constructor() : this(CouchbaseDBHelper.withPayments(arrayListOf(MPAddOrderManager.currentOrder ?: CBOrder())).first())

    /**
     * Set only by onPayPendingOrder and cleared in onDestroyView; while it is true, teardown
     * leaves the current order in place.
     */
    private var payBtnClicked = false
    /**
     * Observed by the Compose view and refilled from the stored order's first check on each view
     * creation.
     */
    var cartList: SnapshotStateList<MPCartCourseDM> = mutableStateListOf()
    /**
     * Shared with the Compose view, which can toggle it; it is read at the moment the send
     * callback fires.
     */
    internal var isBySms = mutableStateOf(false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Runs before setContent, so the first composition already has the items.
        loadClosedOrderChecks()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    // remember wraps the fragment's own state objects, so a change made on either
                    // side is seen by the other.
                    val isBySMS = remember { isBySms }
                    val list = remember { cartList }
                    MPCommonComposeUI4.TransactionDetailsView(
                        isBySMS,
                        list,
                        order, this@TransactionDetailsFragment,
                        {
                            // The callback's argument is whatever the user entered, read as a
                            // phone number when the toggle is true and as an email address
                            // otherwise.
                            when (isBySMS.value) {
                                true -> {
                                    sendReceiptByPhone(it)
                                }

                                false -> {
                                    sendReceiptByEmail(it)
                                }
                            }
                        })
                }
            }
        }
    }

    internal fun sendReceiptByEmail(emailID: String) {

        // Re-reads the order by ID and the current location instead of using the passed-in order;
        // if nothing is found, every ID sent is an empty string.
        val cbOrderM = CouchbaseDBHelper.getOrderByOrderID(order.order.orderID, MPLocationManager.getLocationID())
        MPExecutionManager.sendReceiptOnEmail(
            emailID,
            cbOrderM?.orderID ?: "",
            cbOrderM?.checkList?.firstOrNull()?.checkID ?: "",
            cbOrderM?.customerID ?: ""
        ) { err ->
            QMessage.hideLoader()
            // An empty error string means success; any other text is shown to the user as it is.
            if (err.isNotEmpty()) {
                QMessage.showToast(err)
            } else {
                QMessage.showToast("Receipt sent")
            }
        }
    }

    internal fun sendReceiptByPhone(phoneNo: String) {
        // Unlike the email path, this uses the constructor's order directly and also sends the
        // customer name.
        MPExecutionManager.sendReceiptBySms(
            phoneNo,
            order.order.orderID,
            order.order.checkList?.firstOrNull()?.checkID ?: "",
            order.order.customerID ?: "",
            order.order.customerName ?: ""
        ) { err ->
            QMessage.hideLoader()
            if (err.isNotEmpty()) {
                QMessage.showToast(err)
            } else {
                QMessage.showToast("Receipt sent")
            }
        }
    }

    private fun loadClosedOrderChecks() {
        // Clearing first stops items from an earlier view creation from being added twice.
        cartList.clear()
        val cbOrderModel =
            CouchbaseDBHelper.getOrderByOrderID(order.order.orderID, MPLocationManager.getLocationID())
        val checkM = cbOrderModel?.checkList?.firstOrNull()
        checkM?.let {
            // Only the first element of the returned pair is used as the item list.
            val list = MPItemManager.getCartItemsSortedList(checkM)
            cartList.addAll(list.first)
        }
    }

    override fun onDoFullRefund() {

        // A refund needs at least a partial payment, so an unpaid order only gets a toast.
        if (!MPAddOrderManager.isOrderPartiallyPaid(order.order) && !MPAddOrderManager.isOrderPaid(order.order)) {
            QMessage.showToast(localizedString(R.string.there_is_no_transaction_refund))
            return
        }

        // The callback is empty, so nothing runs here after the access check.
        MPPaymentManager.checkEmployeeAccessibility(CBEnums.MPPaymentScreenOption.REFUND) {}
    }

    override fun onPayPendingOrder(orderId: String) {
        MPEnums.setCurrenDashLay(2)
        // The previous current order and customer are cleared before the chosen order is loaded,
        // so neither carries over.
        MPAddOrderManager.removeCurrentOrder()
        MPAddOrderManager.removeCurrentCustomer()

        val cbOrderM = CouchbaseDBHelper.getOrderByOrderID(orderId, MPLocationManager.getLocationID())
        //attach customer
        cbOrderM?.customerID?.let {
            // A customer is attached only if still saved in the database; otherwise the order is
            // made current without one.
            CouchbaseDBHelper.getCustomerIfSaved(it)?.let { customerM ->
                MPAddOrderManager.attachCustomerToOrder(customerM)
            }
        }
        MPAddOrderManager.setCurrentOrder(cbOrderM, false, false, true)
        // Must be set before leaving, so that onDestroyView keeps the order just made current.
        payBtnClicked = true
        MPUtility.goToNewChargeScreen {}
    }

    private fun transferTempOrder() {
        val cbOrderM =
            CouchbaseDBHelper.getOrderByOrderID(order.order.orderID, order.order.locationID)
        MPAddOrderManager.setCurrentOrder(cbOrderM, false, false, true)
    }

    //destroy view
    override fun onDestroyView() {
        super.onDestroyView()
        // When pay was tapped, the order just made current for the charge screen must survive this
        // teardown; the flag is then cleared so a later exit resets it. A configuration change
        // keeps it too: the re-created screen opens it again.
        if (!payBtnClicked && activity?.isChangingConfigurations != true)
            MPAddOrderManager.resetCurrentOrderTD()
        else
            payBtnClicked = false
    }

}
