/*
 * Builds the handler that runs after a manual credit sale request has been prepared. On success it
 * totals the amount, builds the TSYS page URL from the gateway and the first available base URL,
 * and shows the TSYS payment dialog wired to the document-creating and cancel handlers. If no URL
 * can be built, the entered amount is reset instead, and a false result does nothing at all.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.util.Base64
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.MPPaymentRequestObject

fun TsysManualCreditSaleRequestCallback(
    payReqObj: MPPaymentRequestObject,
    helper: MPTSYSHelper,
    context: Context
): (MPPaymentRequestObject, Boolean) -> Unit = { newPayReq, result ->
    if (result) {
        // Tip surcharge plus surcharge, with nulls counting as 0; e.g. amount 10, preTip 2,
        // tipSurCharge 0.3 and surChargeAmount 0.5 give 10 + 2 + 0.8 = 12.8.
        val surcharge = (newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount ?: 0.0)
        newPayReq.amount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0) + surcharge

        // Stays empty unless commChannel, locationID and some base URL are all non-empty; an empty
        // URL sends control to the reset branch below.
        var url = ""
        val commChannel = payReqObj.gateway?.commChannel
        if (!commChannel.isNullOrEmpty()) {
            val locationID = payReqObj.gateway?.locationID
            if (!locationID.isNullOrEmpty()) {
                // Base URL priority is the web service base URL, then the SSO posApiURL, then the
                // SSO customPortalURL.
                val baseURL = CBConstants.webServiceBaseURL
                if (!baseURL.isNullOrEmpty()) {
                    val connID = MPCommonFunctions.getBucketNameForAPIConnection()
                    val params = "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=$connID&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}"
                    // Base64.DEFAULT wraps its output with newlines, so they are stripped to keep
                    // the param on a single line of the URL.
                    val paramPayload = Base64.encodeToString(params.toByteArray(Charsets.UTF_8), Base64.DEFAULT).replace("\n", "")
                    // The slash helper makes sure the base ends with a slash before tsyspos is
                    // appended.
                    url = "${MPCommonFunctions.appendBaseURLSlashIfNotExist(CBConstants.webServiceBaseURL ?: "")}tsyspos?param=$paramPayload"
                } else {
                    val posApiURL = MPSSOManager.ssoAuthObject?.posApiURL
                    if (!posApiURL.isNullOrEmpty()) {
                        val connID = MPCommonFunctions.getBucketNameForAPIConnection()
                        val params = "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=$connID&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}"
                        val paramPayload = Base64.encodeToString(params.toByteArray(Charsets.UTF_8), Base64.DEFAULT).replace("\n", "")
                        url = "${MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.posApiURL ?: "")}tsyspos?param=$paramPayload"
                    } else {
                        val customURL = MPSSOManager.ssoAuthObject?.customPortalURL
                        if (!customURL.isNullOrEmpty()) {
                            val connID = MPCommonFunctions.getBucketNameForAPIConnection()
                            val params = "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=$connID&osType=Android&amount=${newPayReq.amount.roundTo2Decimal()}"
                            val paramPayload = Base64.encodeToString(params.toByteArray(Charsets.UTF_8), Base64.DEFAULT).replace("\n", "")
                            url = "${MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.customPortalURL ?: "")}tsyspos?param=$paramPayload"
                        }
                    }
                }
            }
        }

        if (url.isNotEmpty()) {
            if (MPAddOrderManager.addItemModel?.isQuickCharge == true) {
                // Read only for the getter's side effect
                MPAddOrderManager.orderNumberRefNumber
            }
            // Totals are recalculated before the dialog opens.
            MPAddOrderManager.refreshAllCalculation()
            MPDialogManager.showTsysPaymentDialog(
                url,
                payReqObj,
                TsysManualCreditDialogCallback(newPayReq, helper, context),
                TsysManualCreditCancelCallback
            )
        } else {
            // Same reset as the cancel handler.
            MPPaymentManager.setEnteredAmount(0.0)
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
