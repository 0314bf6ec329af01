/*
 * Shows a full-screen dialog that wraps a QR bitmap and a content view where the user can enter an
 * email and a phone number to send a payment link for the current order. The content view is sized
 * to the root frame once that frame has valid measured dimensions. When the user submits, the
 * contact details are saved onto the order, and the order's transactional document is pushed. A
 * "sendchargelink" request is then posted in a background coroutine. A reply with status 1 clears
 * the order from a visible charge screen and closes the dialog.
 */
package com.torsabex.charge.dialogs.paymentlink

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.views.newcharge.NewChargeFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isACH selects the paymentOption sent with the link, "BANK_TRANSFER" when true and "CARD"
 * otherwise; ctx is the activity the content view is built with.
 */
class MPPaymentLinkDialog(private var isACH: Boolean, private val qrBitmap: Bitmap, private val ctx: Activity) : MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout : FrameLayout
    private lateinit var contentView: MPPaymentLinkDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root frame is set as the dialog content, and the payment link view is its only
        // child.
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // The view's callback supplies (email, phone), and they are passed on in the swapped order
        // that callPaymentLinkAPi declares.
        contentView = MPPaymentLinkDialogView(ctx,qrBitmap,isACH,(this),{ email,phone ->
            callPaymentLinkAPi(phone, email)
        })

        setContentView(mainLayout)

        mainLayout.addView(contentView)

        val view = mainLayout
        // Measured sizes are only valid after a completed layout, so sizing runs now when one has
        // already happened; otherwise it waits for the first layout change.
        if (view.isLaidOut && !view.isLayoutRequested) {
            setFrameOfView()
        } else {
            view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes the sizing run once, rather than on every
                    // later relayout.
                    view?.removeOnLayoutChangeListener(this)
                    setFrameOfView()
                }
            })
        }

    }

    /**
     * Pins the content view at the origin with the root frame's full measured width and height,
     * then lets it lay out its own children for that frame.
     */
    private fun setFrameOfView() {
        val width = mainLayout.measuredWidth
        val height = mainLayout.measuredHeight
        contentView!!.layoutParams = MPUtility.getFrameLayoutParam(0,0, width, height)
        contentView!!.setFrameOfActivityView()
    }

    /**
     * Returns without any feedback when there is no current order; otherwise it builds a single
     * map that serves both the order update and the request body.
     */
    private fun callPaymentLinkAPi(phone: String, email: String) {
        val currentOrder = MPAddOrderManager.currentOrder ?: return
        val map: HashMap<String, Any?> = hashMapOf()

        // An empty input is skipped. A non-empty email is always sent as "email", but it is copied
        // into the order's custEmail only when the order had none, so an existing customer email
        // is kept.
        if (email.isNotEmpty()) {
            map["email"] = email

            if (currentOrder.custEmail.isNullOrEmpty()) {
                map["custEmail"] = email
                currentOrder.custEmail = email
            }

        }

        if (phone.isNotEmpty()) {
            map["phone"] = phone

            if (currentOrder.custPhoneNum.isNullOrEmpty()) {
                map["custPhoneNum"] = phone
                currentOrder.custPhoneNum = phone
            }
        }

        // This runs before the location and order keys are added, so the order document receives
        // only the contact keys collected above. It is skipped when both inputs are empty.
        if (map.isNotEmpty()){
            CouchbaseDBHelper.updateSelectedKeysForOrderLevelDocument(currentOrder.orderID, map)
        }
        map["locationID"] = MPLocationManager.getLocationID()
        map["commChannel"] = MPLocationManager.getCommChannel()
        // When there is no location object, timeZone, currency and dateFormat are sent as empty
        // strings.
        map["timeZone"] = MPLocationManager.getLocationObject()?.timezone ?: ""
        map["currency"] = MPLocationManager.getLocationObject()?.currency ?: ""
        map["dateFormat"] =
            MPLocationManager.getLocationObject()?.dateFormat ?: ""
        map["orderID"] = currentOrder.orderID
        map["payType"] = "order"
        map["paymentOption"] = if (isACH) "BANK_TRANSFER" else "CARD"
        map["checkID"] = MPAddOrderManager.getCurrentCheckID() ?: ""
        map["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
        map["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        map["enableCreditSurcharge"] =
            MPCommonFunctions.enableCreditSurcharge
        map["enableConsumerChoice"] =
            MPCommonFunctions.enableConsumerChoice
        map["enableCashDiscount"] = MPCommonFunctions.enableCashDiscount
        map["empID"] = MPEmployeeManager.getCurrentEmployeeID()
        map["roleID"] =
            MPEmployeeManager.getEmpRoleAssociation()?.roleID ?: ""
        if (!currentOrder.customerID.isNullOrEmpty()) {
            map["customerID"] = currentOrder.customerID ?: ""
        }
        // Push the order's transactional documents before sending the link
        val transObject = MPTransactionObject()
        transObject.currentOrder =currentOrder
        // The document ID is derived from a transaction object that wraps only the current order,
        // and a one-shot push is started for it.
        val mPTransactionalDocToUpdate = MPOrderHelper.getTransactionalDocIDFromTransObject(transObject)
        CouchbaseHelper.startOneShotForDocumentID(mPTransactionalDocToUpdate, "push")

        var url = "";
        var subUrl = "";

        // The SSO POS API URL is used when it is non-empty, with the "apis/" prefix; otherwise the
        // configured web service URL is used with "index.php/apis/".
        if (!MPSSOManager.getSSOAuthObject()?.posApiURL.isNullOrEmpty()) {
            var baseUrl = MPSSOManager.getSSOAuthObject()?.posApiURL ?: ""
            url = MPCommonFunctions.appendBaseURLSlashIfNotExist(baseUrl)
            subUrl = "apis/";

        }else{
           url = MPCommonFunctions.appendBaseURLSlashIfNotExist(CBConstants.webServiceBaseURL)
            subUrl = "index.php/apis/";

        }
        val request = MPServiceRequest()
        val portalAPIAPIKeySecret = MPCommonFunctions.portalAPIAPIKeySecret
        // The ApiKey and ApiSecret headers come from the first and second halves of the portal
        // key/secret pair.
        request.requestHeaders = hashMapOf("ApiKey" to portalAPIAPIKeySecret.first, "ApiSecret" to portalAPIAPIKeySecret.second,"token" to "YOUR_API_TOKEN")
        // The same map object is sent; a null value is left to the request's serializer.
        @Suppress("UNCHECKED_CAST")
        request.requestParams = map as HashMap<String, Any>
        request.pathUrl = "sendchargelink"
        try {
            // This replaces the shared MPApiHelper.apiService, so later calls through it also use
            // this base URL. If creation throws, a toast is shown and nothing is sent.
            MPApiHelper.apiService = RetrofitUtil.createBaseApiService(url + subUrl)
        } catch (e: Exception) {
            QMessage.showToast(e.localizedMessage ?: "")
            return
        }
        // The request runs on the IO dispatcher, and every UI step switches to Main.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("Sending payment link...")
            }
            val response = MPApiHelper.sendPaymentLink(request)
            when(response) {
                is UseCaseResult.Success -> {
                    withContext(Dispatchers.Main) {
                        val data = response.data
                        if (data.containsKey("status")) {
                            val resultStatus: Int? = fromAnyToInt(data["status"].toString().toDoubleOrNull())

                            if (resultStatus != null) {
                                // On success the order is removed only if the dashboard is on top
                                // and showing NewChargeFragment. The success toast and the close
                                // still happen on any screen.
                                if (resultStatus == 1) {
                                    val topActivity = MPUtility.getTopActivity()
                                    if (topActivity is MPDashScreen) {
                                        val currentFragment = topActivity.getVisibleFragment()
                                        if (currentFragment is NewChargeFragment) {
                                            MPAddOrderManager.removeCurrentOrder()
                                            currentFragment.refreshData()
                                        }
                                    }
                                    QMessage.showToast( R.string.payment_link_has_been_sent.localizedString())
                                    onCloseDialog()
                                } else {
                                    QMessage.showToast( R.string.payment_link_failed.localizedString())
                                }
                            }
                        }
                        // The loader is hidden on every Success path, including a reply without a
                        // status key.
                        QMessage.hideLoader()
                    }
                }
                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        QMessage.hideLoader()
                        QMessage.showToast(response.exception.localizedMessage)
                    }
                }
                UseCaseResult.Empty -> {
                }
            }
        }
    }

    /**
     * This is called both from the top bar's close action and after a successful send.
     */
    override fun onCloseDialog() {
        dismiss()
    }
}
