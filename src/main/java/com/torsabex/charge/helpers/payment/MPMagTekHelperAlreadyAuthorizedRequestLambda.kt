/*
 * Runs after a payment request for a transaction that is already authorized, as the callback that
 * receives the updated request and a status flag. A true status applies the surcharge and rewrites
 * the transaction's stored amounts. It then sends a TAB_ADJUST incremental-authorization request
 * to Magensa. The reply is handled on the main thread: success hands the API response and the
 * request to the helper to build a transaction document, and an error shows a dialog.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MPMagTekHelperAlreadyAuthorizedRequestLambda(
    private val surcharge: Double,
    private val model: MPTransactionObject,
    private val payModel: MPPayModel?,
    private val helper: MPMagTekHelper
) : (MPPaymentRequestObject, Boolean) -> Unit {

    override fun invoke(newPayReqObject: MPPaymentRequestObject, status: Boolean) {
        // A false status returns before the loader appears, so the model and any request stay
        // untouched.
        if (!status) return

        QMessage.showLoader(localizedString(R.string.processing_amount) + "...")
        // The surcharge is set before the total below so that it is counted in it.
        newPayReqObject.surChargeAmount = surcharge

        val tipSurcharge = (newPayReqObject.tipSurCharge ?: 0.0) + (newPayReqObject.surChargeAmount ?: 0.0)

        // Any missing part counts as zero; e.g. amount 20, preTipAmount 3, tipSurCharge 0.09 and
        // surcharge 0.6 give 23.69.
        model.currentAmount = newPayReqObject.amount + (newPayReqObject.preTipAmount ?: 0.0) + tipSurcharge
        model.preTipSurcharge = newPayReqObject.tipSurCharge ?: 0.0
        model.preSurcharge = newPayReqObject.surChargeAmount ?: 0.0
        model.preTipAmount = newPayReqObject.preTipAmount ?: 0.0

        val reqObject = MPMagensaRequestObject().apply {
            requestType = CBEnums.MPTransactionAction.TAB_ADJUST
            isIncrementAuth = true
            val gatewayProcessor = model.gtWayObject?.processor ?: ""
            // A gateway with no processor, or one matching no rawValue, maps to NONE.
            processor = CBEnums.MPPaymentProcessor.values().find { it.rawValue == gatewayProcessor } ?: CBEnums.MPPaymentProcessor.NONE
            transObject = model
        }

        MPMagTekHelper.createMagensaRequest(reqObject) { reqLogObject, error: MPError? ->
            CoroutineScope(Dispatchers.Main).launch {
                // The loader is hidden on both outcomes, and the dialog is only shown from the
                // main dispatcher.
                QMessage.hideLoader()
                if (error == null) {
                    (reqLogObject as? HashMap<String, Any?>)?.let {
                        // If the log object is not a HashMap, a successful reply only hides the
                        // loader.
                        val responseObject = hashMapOf(
                            "apiResponse" to it,
                            "requestModel" to newPayReqObject
                        )

                        val originalDID = model.originalTransDID
                        // Falls back to the global cached context when payModel or its ctx is
                        // null.
                        val context = payModel?.ctx ?: (MPGlobalCache.globalContext as Context)
                        helper.createMagensaTransactionDocument(context, responseObject, originalDID)
                    }
                } else {
                    MPDialogManager.showSmallMessageDialog(message = error.displayMessage.toCapsWords())
                }
            }
        }
    }
}
