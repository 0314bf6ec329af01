/*
 * Builds the completion for a TSYS token sale: it hides the loader first, then records a
 * transaction document from the response and request, or shows a toast.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject

fun TsysTokenSaleResultCallback(
    newPayReq: MPPaymentRequestObject,
    helper: MPTSYSHelper,
    context: Context
): (Any?, MPError?) -> Unit = { response, error ->
    QMessage.hideLoader()
    if (error == null) {
        // No error but no response counts as a failure.
        if (response != null) {
            helper.createTsysTransactionDocument(
                context,
                hashMapOf(
                    "apiResponse" to response,
                    "requestModel" to newPayReq
                )
            )
        } else {
            QMessage.showToast(localizedString(R.string.failed))
        }
    } else {
        // The error's own display message is shown.
        QMessage.showToast(error.displayMessage)
    }
}
