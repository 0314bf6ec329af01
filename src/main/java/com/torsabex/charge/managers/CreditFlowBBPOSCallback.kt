/*
 * Callback run after a BBPOS swiper check. On success it fills the captured request's token,
 * expiry date and merchant reference, then starts the BBPOS credit payment. Those values come from
 * a stored card detail, or else from a stored transaction found by origTransID and the gateway's
 * location. On failure it shows the error's message. The gateway is read through a Ref, so the
 * element current at call time is used.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.payment.MPBBPOSHelper
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlin.jvm.internal.Ref

/**
 * When the swiper is validated, populates [MPPaymentRequestObject] token/expDate/merchantRef
 * from the card detail or [CouchbaseDBHelper.getTransactionDetailForTransID], then calls
 * [MPBBPOSHelper.onBBPOSCreditPayment].
 */
internal class CreditFlowBBPOSCallback(
    private val payReqObject: MPPaymentRequestObject,
    private val origTransID: String,
    private val gateway: Ref.ObjectRef<CBPaymentGateway?>,
    private val payModel: MPPayModel,
) : (Boolean, MPError?, MPPaymentRequestObject) -> Unit {
    override fun invoke(success: Boolean, error: MPError?, payReq: MPPaymentRequestObject) {
        if (success) {
            val cardDetail = payReqObject.cbCardDetail
            // A card detail takes precedence over the original transaction, and missing fields
            // become empty strings.
            if (cardDetail != null) {
                payReqObject.token = cardDetail.token ?: ""
                payReqObject.expDate = cardDetail.cardExpDate ?: ""
                payReqObject.merchantRef = cardDetail.tokenMerchantRef ?: ""
            } else if (origTransID.isNotEmpty()) {
                // If no gateway is set yet, the transaction lookup gets an empty location ID.
                val locationID = gateway.element?.locationID ?: ""
                val obj = CouchbaseDBHelper.getTransactionDetailForTransID(origTransID, locationID)
                payReqObject.token = obj?.token ?: ""
                payReqObject.expDate = obj?.cardExpDate ?: ""
                // Here the merchant reference comes from the transaction's responseTransRef, not
                // from a tokenMerchantRef field.
                payReqObject.merchantRef = obj?.responseTransRef ?: ""
            }
            // This runs even when there is no card detail and no origTransID; in that case the
            // request's token fields keep whatever values they already had.
            MPBBPOSHelper.onBBPOSCreditPayment(payModel, payReqObject)
        } else if (error != null) {
            // A failure that carries no error shows nothing.
            MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
        }
    }
}
