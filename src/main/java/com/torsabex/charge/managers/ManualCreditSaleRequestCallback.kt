/*
 * Builds a payment page URL for a manual credit sale, shows it in a dialog, and records the
 * transaction when the dialog returns a response. The callback adds tip and surcharge amounts to
 * the request amount. It then picks a base URL from the web service setting or the SSO auth object
 * and appends a Base64 query. That query carries the gateway location, channel, connection bucket
 * and amount. A dialog response is posted to the main thread, where MPAuthNetHelper builds the
 * transaction document. When no URL can be built, or through the dialog's second callback, the pay
 * screen's entered amount is reset to zero.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.MPPaymentRequestObject

typealias PaymentRequestCallback = (newPayReq: MPPaymentRequestObject, createTran:Boolean) -> Unit

class ManualCreditSaleRequestCallback(
    private val payReqObj: MPPaymentRequestObject,
    private val helper: MPAuthNetHelper,
    private val ctx: Context
): PaymentRequestCallback {
    /**
     * Does nothing when createTran is false, so no dialog is shown and the entered amount is left
     * as is.
     */
    override fun invoke(newPayReq: MPPaymentRequestObject, createTran: Boolean) {
        if (createTran) {
            // Mutates the passed request, so the document created later sees the total; null parts
            // count as 0.0, e.g. amount 10.0, preTipAmount 2.0, tipSurCharge null, surChargeAmount
            // 0.5 gives 12.5.
            newPayReq.amount = newPayReq.amount.plus(newPayReq.preTipAmount ?: 0.0).plus((newPayReq.tipSurCharge ?: 0.0).plus(newPayReq.surChargeAmount ?: 0.0))
            var apiFullURL = ""
            // Both gateway values must be non-empty, or apiFullURL stays empty and the else branch
            // at the end resets the amount.
            if (payReqObj.gateway?.commChannel.isNullOrEmpty().not() && payReqObj.gateway?.locationID.isNullOrEmpty().not()) {
                // Base URL priority is the web service setting, then the SSO posApiURL, then the
                // SSO customPortalURL; the first non-empty one wins.
                if (CBConstants.webServiceBaseURL.isNullOrEmpty().not()){
                    val connID : String = MPCommonFunctions.getBucketNameForAPIConnection()
                    var baseURLTemp : String = CBConstants.webServiceBaseURL ?: ""
                    baseURLTemp = MPCommonFunctions.appendBaseURLSlashIfNotExist(baseURLTemp)
                    apiFullURL = baseURLTemp + "authnetpayment?param="
                    // Base64.DEFAULT wraps its output with line breaks, so they are stripped to
                    // keep the query value on one line; the amount sent is the already adjusted
                    // total formatted by roundTo2Decimal.
                    val encaptMemberId: String = Base64.encodeToString("locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${connID}&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}".toByteArray(), Base64.DEFAULT).replace("\n", "")
                    apiFullURL += encaptMemberId
                }else if (MPSSOManager.getSSOAuthObject()?.posApiURL.isNullOrEmpty().not()) {
                    val baseAuthURL = MPSSOManager.getSSOAuthObject()?.posApiURL ?: ""
                    val connID : String = MPCommonFunctions.getBucketNameForAPIConnection()
                    apiFullURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(baseAuthURL) + "authnetpayment?param="
                    val encaptMemberId: String = Base64.encodeToString("locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${connID}&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}".toByteArray(), Base64.DEFAULT).replace("\n", "")
                    apiFullURL += encaptMemberId
                } else if(MPSSOManager.getSSOAuthObject()?.customPortalURL.isNullOrEmpty().not()) {
                    val connID : String = MPCommonFunctions.getBucketNameForAPIConnection()
                    val baseURL : String = MPSSOManager.getSSOAuthObject()?.customPortalURL ?: ""
                    apiFullURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(baseURL) + "authnetpayment?param="
                    val encaptMemberId: String = Base64.encodeToString("locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${connID}&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}".toByteArray(), Base64.DEFAULT).replace("\n", "")
                    apiFullURL += encaptMemberId
                }
            }
            if (apiFullURL.isNotEmpty()){
                // Only for a quick charge add-item model is the order reference number requested
                // before totals are recalculated.
                MPAddOrderManager.getAddItemModel()?.let { addItem ->
                    if (addItem.isQuickCharge) {
                        MPAddOrderManager.getOrderNumberRefNumber()
                    }
                }
                MPAddOrderManager.refreshAllCalculation()
                MPDialogManager.showAuthNetPaymentDialog(apiFullURL, payReqObj, {dm ->
                    val myLooper = Looper.getMainLooper()
                    val h = Handler(myLooper)
                    // The dialog's callback may run off the main thread, so document creation is
                    // posted to the main looper; nothing is created when dm or its obj is null.
                    h.post {
                        dm?.obj?.let {
                            helper.createAuthNetTransactionDocument(ctx,
                                hashMapOf("apiResponse" to it,
                                    "requestModel" to newPayReq))
                        }
                    }
                }, {
                    MPPaymentManager.enteredAmount = 0.0
                    MPPaymentManager.refreshPayScreenTenderedAmount()
                })
            } else {
                MPPaymentManager.enteredAmount = 0.0
                MPPaymentManager.refreshPayScreenTenderedAmount()
            }
        }
    }
}
