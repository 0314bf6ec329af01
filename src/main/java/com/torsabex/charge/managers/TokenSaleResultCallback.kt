/*
 * Handles the token sale reply. The loader is hidden first in every case; an error shows its
 * message, a missing result shows a generic failure, and a result applies the cash discount before
 * creating the transaction document.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject

internal class TokenSaleResultCallback(
    private val ctx: Context,
    private val newPayReq: MPPaymentRequestObject
) : Function2<Any?, MPError?, Unit> {
    override fun invoke(result: Any?, e: MPError?) {
        QMessage.hideLoader()
        if (e == null) {
            if (result != null) {
                MPWorldNetHelper.applyCashDiscount(ctx, newPayReq)
                MPWorldNetHelper.createWorldnetTransactionDocument(ctx, hashMapOf("apiResponse" to result, "requestModel" to newPayReq))
            } else
                QMessage.showToast(localizedString(R.string.failed))
        } else
            QMessage.showToast(e.displayMessage)
    }
}
