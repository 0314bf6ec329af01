package com.torsabex.charge.dialogs.tsys

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

/**
 * TSYS hosted card page ("tsyspos?param="). An approved reply (responseCode "A0000") goes to the
 * handler; any other reply shows its message and the page stays for another try.
 */
@SuppressLint("ViewConstructor")
class MPTsysPaymentDialogView(
    ctx: Context,
    listener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    webUrl: String,
    internal val handler: (MPTsysManualCreditWebViewObjectDM) -> Unit
) : MPPaymentWebDialogView(ctx, listener, webUrl, localizedString(R.string.card)) {

    class MPTsysManualCreditWebViewObjectDM {
        var obj: Map<String, Any?>? = null
    }

    override fun onPageResult(result: LinkedTreeMap<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        val data = (result["data"] as? LinkedTreeMap<String, Any?>) ?: result
        if (data["responseCode"] == "A0000") {
            handler(MPTsysManualCreditWebViewObjectDM().apply { obj = data })
        } else {
            QMessage.showToast((result["msg"] as? String) ?: (data["message"] as? String) ?: localizedString(R.string.transaction_failed))
        }
    }
}
