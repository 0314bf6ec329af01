/*
 * Shows one saved invoice order on a Compose screen and lets the user either pay it or send it by
 * email or SMS. On each composition the shown order is refreshed first, either from an order
 * handed over through MPAddOrderManager or by reloading it from Couchbase by ID. The bitmap, web
 * content and SMS flags are then passed as Compose state to invoiceDetailContent. The invoice
 * document is requested on a private single-thread dispatcher, and its response goes to an
 * InvoiceCallback built with this fragment. The payment buttons from ChargeButtonListener copy the
 * pay screen's typed tender and change into the tempDone values and this fragment's fields, capped
 * at the check balance, and then hand off to MPPaymentManager.
 */
package com.torsabex.charge.views.invoicedetail

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.managers.MPWorldNetHelper
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.ui.theme.ChargeTheme
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * currentOrder supplies the order ID that is reloaded from the database, and callBack receives
 * true after an invoice send completes while a top activity exists.
 */
class InvoiceDetailFragment(private val currentOrder: CBOrder, private val callBack: ((Boolean) -> Unit)? = null) : MPBaseFragment(), ChargeButtonListener {
    internal var webViewClient: WebViewClient? = null
    /**
     * These are MutableState objects shared with the composed screen, so assigning their value
     * recomposes whatever part of invoiceDetailContent reads them.
     */
    internal var bitmap = mutableStateOf<Bitmap?>(null)
    internal var webViewContent = mutableStateOf("")
    private var isBySms = mutableStateOf(false)

    /**
     * tenderedAmount and changeAmount hold the payment in progress. clearTenderAmount sets them to
     * 0, each pay-button handler sets them, and the two getters at the end read them.
     */
    var tenderedAmount: Double = 0.0
    private var changeAmount: Double = 0.0
    private var cartTotalAmount: Double = 0.0

    private var currentAction = CBEnums.MPSaleScreenAction.SALE
    private val enteredAmountStr = StringBuilder()
    /**
     * This starts as currentOrder and may be replaced by updateOrder. getInvoice, both send
     * methods and payOrderByLink all read this field, not currentOrder.
     */
    internal var order = currentOrder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // This sits in the composable body, so it runs on the first composition and again
                // whenever this scope recomposes. It must stay ahead of invoiceDetailContent so
                // the content sees the refreshed order.
                updateOrder() // Update Order first
                // remember keeps the fragment's own state object rather than creating a new one,
                // so writes made through the fragment's fields reach the UI across recompositions.
                val bitmapState = remember { bitmap }
                val webViewContentState = remember { webViewContent }
                val isBySmsState = remember { isBySms }

                ChargeTheme {
                    invoiceDetailContent(
                        this@InvoiceDetailFragment,
                        bitmapState,
                        webViewContentState,
                        isBySmsState
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Closing the dispatcher shuts down its single thread, so an invoice request coroutine
        // that is still queued on it will not run.
        threadExecutionPool.close()
        super.onDestroy()
    }

    /**
     * A pending hand-over takes priority. The flag is cleared even when no order is stored, and a
     * stored order is used once and then set to null. Otherwise the order is reloaded from the
     * database, and if the lookup returns null the current value of order is kept.
     */
    private fun updateOrder() {
        if (MPAddOrderManager.getUpdateInvoiceOrder()) {
            MPAddOrderManager.setUpdateInvoiceOrder(false)
            val updateInvoiceOrders = MPAddOrderManager.getUpdateInvoiceOrders()
            if (updateInvoiceOrders != null) {
                order = updateInvoiceOrders
                MPAddOrderManager.setUpdateInvoiceOrders(null)
            }
        } else {
            // The lookup uses currentOrder's ID, falling back to an empty ID when that is null,
            // together with the current location ID.
            val updatedOrder = CouchbaseDBHelper.getOrderByOrderID(currentOrder.orderID ?: "", MPLocationManager.getLocationID())
            if (updatedOrder != null)
               order = updatedOrder
        }
    }

    private var job: Job? = null
    /**
     * getInvoice starts a request only while this is 0 or 1. For example, at 2 a call to
     * getInvoice does nothing.
     */
    internal var callInvoiceApiAgain = 0

    /**
     * Each request coroutine runs on this one named thread, so requests run one after another
     * rather than in parallel.
     */
    internal val threadExecutionPool: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "my-invoice-background-thread")
    }.asCoroutineDispatcher()

    /**
     * The launched coroutine is kept in job. The loader is shown on the main thread before the
     * parameters are built off it.
     */
    internal fun getInvoice() {
        if (callInvoiceApiAgain == 0 || callInvoiceApiAgain == 1) {
            job = CoroutineScope(threadExecutionPool).launch {
                withContext(Dispatchers.Main) { QMessage.showLoader() }

                // timezone and currency become null when there is no location object, and roleID
                // falls back to an empty string when the employee has no role association.
                val params = hashMapOf<String, Any?>(
                    "orderID" to order.orderID,
                    "locationID" to MPLocationManager.getLocationID(),
                    "commChannel" to MPLocationManager.getCommChannel(),
                    "partnerID" to MPCommonFunctions.getPortalAPIParterID(),
                    "connID" to MPCommonFunctions.getBucketNameForAPIConnection(),
                    "appType" to MPUtility.getPosAppType(),
                    "shareChargeInvoice" to 0,
                    "timezone" to MPLocationManager.getLocationObject()?.timezone,
                    "currency" to MPLocationManager.getLocationObject()?.currency,
                    "enableCashDiscount" to MPCommonFunctions.getEnableCashDiscount(),
                    "enableConsumerChoice" to MPConfigurationManager.getConfigurationIntValueForKey("enableConsumerChoice", 0),
                    "empID" to MPEmployeeManager.getCurrentEmployeeID(),
                    "roleID" to (MPEmployeeManager.getEmpRoleAssociation()?.roleID ?: "")
                )

                // A null base URL becomes an empty string, so it fails this check and the else
                // branch hides the loader. In the true branch the loader shown above stays up
                // after the call is enqueued.
                if (CBConstants.getWebServiceBaseURL().orEmpty().contains("http")) {
                    // This replaces the shared MPApiHelper.apiService for every caller, not only
                    // for this screen.
                    MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(CBConstants.getWebServiceBaseURL())
                    // enqueue returns at once and delivers the response to InvoiceCallback on
                    // Retrofit's callback, so the coroutine ends right after this line.
                    MPApiHelper.apiService.getInvoice(MPSSOManager.getCommonApiHeaderWithoutContentType1(), params).enqueue(InvoiceCallback(this@InvoiceDetailFragment))
                } else {
                    withContext(Dispatchers.Main) { QMessage.hideLoader() }
                }
            }
        }
    }

    /**
     * An empty result string shows "Invoice sent", and any other string is shown as the toast. In
     * both cases, if a top activity exists, the screen goes back when it is an MPDashScreen, the
     * current order is removed and callBack receives true. With no top activity only the toast
     * appears.
     */
    internal fun sendInvoiceByEmail(emailID: String) {
        MPExecutionManager.sendInvoiceByEmail(emailID, order.orderID) { str ->
            QMessage.hideLoader()
            if (str.isNotEmpty()) QMessage.showToast(str) else QMessage.showToast("Invoice sent")

            // Navigate back and clear the current order
            MPUtility.getTopActivity()?.let {
                if (it is MPDashScreen) {
                    it.onBackPressed()
                }

                MPAddOrderManager.removeCurrentOrder()
                callBack?.invoke(true)
            }
        }
    }

    /**
     * This follows the same flow as sendInvoiceByEmail, but sends the invoice to the phone number
     * through MPExecutionManager.
     */
    internal fun sendInvoiceByPhone(phoneNo: String) {
        MPExecutionManager.sendInvoiceByPhone(phoneNo, order.orderID) { str ->
            QMessage.hideLoader()
            if (str.isNotEmpty()) QMessage.showToast(str) else QMessage.showToast("Invoice sent")

            // Navigate back and clear the current order
            MPUtility.getTopActivity()?.let {
                if (it is MPDashScreen) {
                    it.onBackPressed()
                }

                MPAddOrderManager.removeCurrentOrder()
                callBack?.invoke(true)
            }
        }
    }

    /**
     * Cash Start here
     */
    override fun onCashClick() {
        // The dashboard is marked as not coming from a card before validation, so the cash path
        // runs with that flag off.
        MPUtility.getTopActivity()?.let {
            if (it is MPDashScreen) {
                it.setFromCard(false)
            }
        }
        handleCashFlow()
    }

    private fun handleCashFlow() {
        validateTransaction(CBEnums.MPOrderPayType.CASH)
    }

    /**
     * Credit Start here
     */
    override fun onCreditClick() {
        // Without a terminal object the terminal dialog is shown, and the card flag and credit
        // flow run only inside the lambda passed to that dialog.
        if (MPTerminalManager.getTerminalObject() != null) {
            MPUtility.getTopActivity()?.let {
                if (it is MPDashScreen) {
                    it.setFromCard(true)
                }
            }
            handleCreditFlow(false, false)
        } else {
            MPDialogManager.showTerminalDialog {
                MPUtility.getTopActivity()?.let {
                    if (it is MPDashScreen) {
                        it.setFromCard(true)
                    }
                }
                handleCreditFlow(false, false)
            }
        }
    }

    private fun handleCreditFlow(checkForManual: Boolean, disableManual: Boolean) {
        validateTransaction(CBEnums.MPOrderPayType.CREDIT_CARD)
    }


    /**
     * Manual Start here
     */
    override fun onManualClick(type: Int?) {
        // For the WorldNet manual gateway with type 2 and cash discount both enabled and set up,
        // tender and change are zeroed and the tempDone values are left untouched. For example,
        // with a balance of 40 and 50 typed, the else branch sets tenderedAmount to 40,
        // changeAmount to 0 and zeroes both tempDone values.
        if (MPPaymentManager.isManualGatewayWorldNet() && type == 2 && MPCommonFunctions.getEnableCashDiscount() == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
            tenderedAmount = 0.0
            changeAmount = 0.0
            // When there is no top activity the method returns without starting manual entry.
            MPUtility.getTopActivity()?.let {
                if (it is MPDashScreen) {
                    it.setFromCard(true)
                }
                manualCreditClicked(true, type)
            } ?: return
        } else {
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.currentCheckBalance) {
                tenderedAmount = MPAddOrderManager.currentCheckBalance
                changeAmount = 0.0
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value
            }

            MPUtility.getTopActivity()?.let {
                if (it is MPDashScreen) {
                    it.setFromCard(true)
                }
                manualCreditClicked(true, type)
            } ?: return
        }
    }

    /**
     * gatewayType is written to the shared MPWorldNetHelper. When called with the defaults from
     * startCreditFlow, the entry type becomes NONE and the gateway type 0. Either way the credit
     * gateway is initialized for a credit-card sale.
     */
    private fun manualCreditClicked(isCreditManual: Boolean? = false, gatewayType: Int? = 0) {
        MPWorldNetHelper.gatewayType = gatewayType
        if (isCreditManual == true) {
            MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL)
        } else {
            MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.NONE)
        }

        MPPaymentManager.initializePaymentGatway(requireContext(), CBEnums.MPOrderPayType.CREDIT_CARD, CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(CBEnums.MPPaymentGatewayType.CREDIT))
    }

    /**
     * QR Start here
     */
    override fun onQRClick() {
        // Without a top activity nothing happens. payOrderByLink must run before the current order
        // is read, so the link is built for this invoice and its balance. The link itself is made
        // on the IO dispatcher.
        val activity = MPUtility.getTopActivity() ?: return
        if (activity is MPDashScreen) {
            activity.setFromCard(true)
        }

        payOrderByLink()
        MPAddOrderManager.getCurrentOrder()?.let {
            CoroutineScope(Dispatchers.IO).launch {
                invoiceDetailQrPaymentLink(it, activity)
            }
        }
    }

    /**
     * QR ACH Start here
     */
    override fun onQRACHClick() {
        // This works the same as onQRClick, but builds the ACH payment link instead.
        val activity = MPUtility.getTopActivity() ?: return
        if (activity is MPDashScreen) {
            activity.setFromCard(true)
        }

        payOrderByLink()
        MPAddOrderManager.getCurrentOrder()?.let {
            CoroutineScope(Dispatchers.IO).launch {
                invoiceDetailQrAchPaymentLink(it, activity)
            }
        }
    }

    /**
     * A payment link pays the order this screen shows (made the current order, which the link
     * dialog shows and sends), for its balance (the pay screen's amount is 0 while nothing was
     * typed).
     */
    private fun payOrderByLink() {
        // A current order with the same ID is kept as it is rather than replaced by this screen's
        // copy.
        if (MPAddOrderManager.currentOrder?.orderID != order.orderID) MPAddOrderManager.setCurrentOrder(order)
        MPUtility.tempDoneTenderedAmount.value = MPAddOrderManager.currentCheckBalance
    }

    /**
     * Invoice Start here
     */
    override fun onGenerateInvoiceClick() {
        // All validation and invoice generation are left to MPPaymentManager.
        MPPaymentManager.performInvoiceValidation()
    }

    /**
     * User Defined Start here
     */
    override fun onUserDefinedClick() {
        // The entry type is reset before the checks, so even a rejected tap clears a previous
        // manual entry type. A paid order is checked before an empty cart.
        MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.NONE)
        if (MPPaymentManager.isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
        } else if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
        } else {
            MPPaymentManager.showUserDefinedPaymentPopup(requireActivity())
        }
    }

    /**
     * This uses the same guards as onUserDefinedClick and the same balance cap as the credit path,
     * then opens the resale amount popup.
     */
    override fun onCardonFileClick() {
        if (MPPaymentManager.isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
        } else if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
        } else {
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.currentCheckBalance) {
                tenderedAmount = MPAddOrderManager.currentCheckBalance
                changeAmount = 0.0
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value
                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }

            MPPaymentManager.showResaleAmountPopup(requireActivity())
        }
    }

    /**
     * An option without a userDefined value is ignored. Otherwise the tender is capped at the
     * check balance as elsewhere before the tender is passed on.
     */
    override fun onUserDefinedPaymentClick(item: MPPayOptionDM) {
        if (item.userDefined != null) {
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.currentCheckBalance) {
                tenderedAmount = MPAddOrderManager.currentCheckBalance
                changeAmount = 0.0
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value
                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }
            MPPaymentManager.userDefinedTender(requireActivity(), item.userDefined!!)
        }
    }

    /**
     * Common method for validations for credit-card and cash
     */
    private fun validateTransaction(payType: CBEnums.MPOrderPayType) {
        // The fields are cleared and the totals recalculated first, so each comparison below uses
        // a fresh currentCheckBalance.
        clearTenderAmount()

        MPAddOrderManager.refreshAllCalculation()

        if (payType == CBEnums.MPOrderPayType.CASH) {
            // With cash discount enabled and set up, any typed amount is dropped and the cash flow
            // starts with 0 tender and 0 change. Without it, the typed tender is passed through
            // even when it exceeds the balance.
            if (MPCommonFunctions.getEnableCashDiscount() == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
                startCashFlow(0.0, 0.0)
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value
                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
                startCashFlow(tenderedAmount, changeAmount)
            }
        } else {
            // The credit path caps the tender. For example, a balance of 25 with 30 typed sets
            // tenderedAmount to 25, changeAmount to 0 and both tempDone values to 0.
            if (MPUtility.tempTenderedAmount.value > MPAddOrderManager.currentCheckBalance) {
                tenderedAmount = MPAddOrderManager.currentCheckBalance
                changeAmount = 0.0
                MPUtility.tempDoneTenderedAmount.value = 0.0
                MPUtility.tempDoneChangeAmount.value = 0.0
            } else {
                MPUtility.tempDoneTenderedAmount.value = MPUtility.tempTenderedAmount.value
                MPUtility.tempDoneChangeAmount.value = MPUtility.tempChangeAmount.value
                tenderedAmount = MPUtility.tempTenderedAmount.value
                changeAmount = MPUtility.tempChangeAmount.value
            }
            startCreditFlow()
        }
    }

    private fun clearTenderAmount() {
        // Only this fragment's fields are reset here; the shared MPUtility temp values are left
        // alone.
        enteredAmountStr.setLength(0)
        tenderedAmount = 0.0
        changeAmount = 0.0
        cartTotalAmount = 0.0
    }

    private fun startCreditFlow() {
        // This needs the host context to be an MPDashScreen, because the cast throws otherwise.
        // Manual-entry setup runs only when the callback reports true.
        MPPaymentManager.checkForUserdefinedCreditPayment(requireContext() as MPDashScreen) { isSaveSuccessfully ->
            if (isSaveSuccessfully) {
                manualCreditClicked()
            }
        }
    }

    /**
     * The tender and change are passed to MPPaymentManager as a cash button press, with the
     * boolean argument set to true.
     */
    private fun startCashFlow(cashTenderedAmount: Double, changeAmount: Double) {
        if (cashTenderedAmount > 0 && cashTenderedAmount <= MPAddOrderManager.currentCheckBalance) {
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)
        } else if (cashTenderedAmount > MPAddOrderManager.currentCheckBalance) {
            val currentCheckAmount = MPAddOrderManager.currentCheckBalance
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)
        } else {
            MPPaymentManager.paymentTypeClickedWithType(CBEnums.MPPaymentButtonType.CASH, true, cashTenderedAmount, changeAmount)
        }
    }

    /**
     * Return Pay Screen Amount and its change amount
     */
    fun getPayScreenTopViewAmount(): Double {
        // This returns the tender as last set by a pay handler, and returns 0 right after
        // clearTenderAmount.
        return tenderedAmount
    }

    /**
     * This returns the change paired with tenderedAmount. It is 0 whenever the tender was capped
     * at the check balance.
     */
    fun getChangeAmount(): Double {
        return changeAmount
    }
}
