/*
 * Applies a surcharge once a caller reports a completed payment request, then sends the request to
 * Magensa. When invoked with the new request and a completed flag, it writes the surcharged total
 * onto the stored request and prefers the gateway of the original transaction looked up by
 * origTransID. It then builds an MPMagensaRequestObject and hands a reply to MPMagTekHelper on the
 * main thread. Every failure path releases any pending restock entry held in
 * MPPaymentManager.dictReStock. A false flag only clears the entered amount.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handle Magensa MasterVisa Sale Surcharge.
 *
 * @param surcharge - surcharge amount.
 * @param payReqObject - payment request object.
 * @param origTransID - original transaction id.
 */

class MagensaTokenSaleSurchargeHandler(
    private val surcharge: Double,
    private val payReqObject: MPPaymentRequestObject,
    private val origTransID: String,
    private val helper: MPMagTekHelper,
    private val ctx: Context
) : (MPPaymentRequestObject, Boolean) -> Unit {

    override fun invoke(newPayReq: MPPaymentRequestObject, completed: Boolean) {
        if (completed) {
            //Apply Surcharge Amount
            newPayReq.surChargeAmount = surcharge
            // The total goes onto payReqObject, not newPayReq, and missing tip parts count as
            // zero; for example, amount 10.0, preTip 2.0, no tip surcharge and surcharge 0.3 give
            // 12.3.
            payReqObject.amount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0) + ((newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount ?: 0.0))

            val model = MPMagensaRequestObject()
            // Starts from the request's own gateway processor, which is replaced below only when
            // the original transaction's gateway is found.
            var processor = newPayReq.gateway?.processor ?: ""

            //Get Gateway Data.
            val origTxnDetails = CouchbaseDBHelper.getTransactionDetailForTransID(origTransID, MPLocationManager.getLocationID())
            if (origTxnDetails?.gatewayID != null) {
                val gateway = MPPaymentGatewayManager.getCurrentGatewayByID(origTxnDetails.gatewayID!!)
                if (gateway != null) {
                    processor = gateway.processor ?: ""
                    newPayReq.gateway = gateway
                }
            }
            // An empty or unmatched processor string falls back to NONE.
            model.processor = CBEnums.MPPaymentProcessor.values().find { it.rawValue == processor } ?: CBEnums.MPPaymentProcessor.NONE
            model.requestType = CBEnums.MPTransactionAction.PAYMENT
            model.payReqObj = newPayReq
            // Defaults to the gateway's transType, or auth when there is none; an enabled tip
            // prompt forces sale.
            newPayReq.transType = newPayReq.gateway?.transType ?: "auth"
            if (MPCommonFunctions.isTipPopEnabled(newPayReq.gateway?.gatewayID)) {
                newPayReq.transType = "sale"
            }
            QMessage.showLoader(localizedString(R.string.processing) + "...")
            // UI and shared payment state are updated only inside a coroutine launched on
            // Dispatchers.Main.
            MPMagTekHelper.createMagensaRequest(model) { result, error ->
                CoroutineScope(Dispatchers.Main).launch {
                    if (error == null && result != null) {
                        //Success.
                        val respObject = hashMapOf("apiResponse" to result, "requestModel" to newPayReq)
                        helper.createMagensaTransactionDocument(ctx, respObject)
                    } else {
                        // An error resets the entered amount and shows its message, while a reply
                        // with neither result nor error skips both and only releases the restock
                        // entry.
                        if (error != null) {
                            //Clear the Amounts.
                            MPPaymentManager.enteredAmount = 0.0
                            MPPaymentManager.refreshPayScreenTenderedAmount()
                            MPDialogManager.showSmallMessageDialog(message = error.displayMessage.toCapsWords())
                            // The restock entry is applied and then cleared, so the same entry is
                            // not applied twice.
                            if (MPPaymentManager.dictReStock != null) {
                                MPAddOrderManager.markQuantityReStockWithItemID(MPPaymentManager.dictReStock!!)
                            }
                            MPPaymentManager.dictReStock = null
                        } else {
                            if (MPPaymentManager.dictReStock != null) {
                                MPAddOrderManager.markQuantityReStockWithItemID(MPPaymentManager.dictReStock!!)
                            }
                            MPPaymentManager.dictReStock = null
                        }
                    }
                    // Runs after every branch, so the loader shown above is always dismissed.
                    QMessage.hideLoader()
                }
            }
        } else {
            //Clear the Amounts.
            MPPaymentManager.enteredAmount = 0.0
            // An incomplete request sends nothing, and only the entered amount is reset.
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
