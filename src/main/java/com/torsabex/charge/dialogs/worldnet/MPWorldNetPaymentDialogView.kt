package com.torsabex.charge.dialogs.worldnet

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.dialogs.tsys.MPPaymentWebDialogView
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * WorldNet hosted payment page ("webviewWorldnetRequest?param="). The page keeps its result on
 * the merchant web service; once the page is up the view polls the validation request
 * (apis/worldnetvalidation) until the payment for the order and check is there.
 */
@SuppressLint("ViewConstructor")
class MPWorldNetPaymentDialogView(
    ctx: Context,
    listener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    webUrl: String,
    internal val handler: (MPWorldNetManualCreditWebViewObjectDM?) -> Unit
) : MPPaymentWebDialogView(ctx, listener, webUrl, localizedString(R.string.card)) {

    class MPWorldNetManualCreditWebViewObjectDM {
        var obj: HashMap<String, Any?>? = null
    }

    private var polling = false
    private var destroyed = false

    override fun onPageLoaded() {
        super.onPageLoaded()
        if (!polling) {
            polling = true
            requestToCallValidationAPI()
        }
    }

    /** Asks the merchant web service (again) whether the page's payment went through. */
    fun requestToCallValidationAPI() {
        val pay = payRequest ?: return
        if (destroyed) return
        val request = MPServiceRequest()
        request.serviceURl = MPExecutionManager.merchantServiceBaseURL()
        request.pathUrl = "apis/worldnetvalidation"
        request.requestParams = hashMapOf(
            "orderID" to pay.orderID,
            "checkID" to pay.checkID,
            "locationID" to MPLocationManager.locationID,
            "commChannel" to MPLocationManager.commChannel,
            "connID" to MPCommonFunctions.bucketNameForAPIConnection,
            "partnerID" to MPCommonFunctions.portalAPIParterID
        )
        request.requestHeaders = hashMapOf(
            "apiKey" to MPCommonFunctions.portalAPIAPIKeySecret.first,
            "apiSecret" to MPCommonFunctions.portalAPIAPIKeySecret.second
        )
        CoroutineScope(Dispatchers.IO).launch {
            if (!destroyed) validateRequestToCall(request, pay)
        }
    }

    /** WorldNet reports through the validation request, so a message from the page is ignored. */
    override fun onPageResult(result: LinkedTreeMap<String, Any?>) {}

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()
    }
}
