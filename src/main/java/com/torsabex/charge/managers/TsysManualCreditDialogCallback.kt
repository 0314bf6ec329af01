/*
 * Builds the result handler for the TSYS manual credit dialog: the handler posts to the main
 * Looper, then stores a transaction document from the dialog's returned obj and the captured
 * request.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torsabex.charge.dialogs.tsys.MPTsysPaymentDialogView
import com.torsabex.charge.model.MPPaymentRequestObject

fun TsysManualCreditDialogCallback(
    newPayReq: MPPaymentRequestObject,
    helper: MPTSYSHelper,
    context: Context
): (MPTsysPaymentDialogView.MPTsysManualCreditWebViewObjectDM?) -> Unit = { dm ->
    Handler(Looper.getMainLooper()).post {
        // If the result or its obj is null, nothing is recorded and no message is shown.
        if (dm != null) {
            val obj = dm.obj
            if (obj != null) {
                helper.createTsysTransactionDocument(
                    context,
                    hashMapOf(
                        "apiResponse" to obj,
                        "requestModel" to newPayReq
                    )
                )
            }
        }
    }
}
