package com.torsabex.charge.dialogs.authnet

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.dialogs.tsys.MPPaymentWebDialogView
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

/**
 * Authorize.Net hosted card page ("authnetpayment?param="). An approved reply (responseCode "1")
 * goes to the handler; any other reply shows its message and the page stays for another try.
 */
@SuppressLint("ViewConstructor")
class MPAuthNetPaymentDialogView(
    ctx: Context,
    listener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    webUrl: String,
    internal val handler: (MPAuthNetManualCreditWebViewObjectDM) -> Unit
) : MPPaymentWebDialogView(ctx, listener, webUrl, localizedString(R.string.card)) {

    class MPAuthNetManualCreditWebViewObjectDM {
        var obj: HashMap<String, Any?>? = null
    }

    override fun onPageResult(result: LinkedTreeMap<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        val data = (result["data"] as? Map<String, Any?>) ?: result
        val code = ((data["responseData"] as? Map<String, Any?>)?.get("responseCode") ?: data["responseCode"])?.toString()
        if (code == "1") {
            // The whole reply: MPAuthNetHelper.parseAuthNetCCResponse reads its "data" (res, responseData, dataValue).
            handler(MPAuthNetManualCreditWebViewObjectDM().apply { obj = HashMap(result) })
        } else {
            QMessage.showToast((result["msg"] as? String) ?: (data["message"] as? String) ?: localizedString(R.string.transaction_failed))
        }
    }
}
