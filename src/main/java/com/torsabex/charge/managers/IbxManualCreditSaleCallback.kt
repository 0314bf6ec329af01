/*
 * Callback that receives a payment request and a show flag, and acts only when shown. It adds up
 * the charge amount and then reads connection and location values. When an SSO POS API URL is set,
 * it uses that URL and the bucket name. Otherwise it uses the web service base URL and the gateway
 * ID.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway

internal class IbxManualCreditSaleCallback(
    private val balAmount: Double,
    private val surcharge: Double,
    private val gateway: CBPaymentGateway
) : (MPPaymentRequestObject, Boolean) -> Unit {

    override fun invoke(newPayReq: MPPaymentRequestObject, show: Boolean) {
        if (!show) return
        // Missing tip parts count as zero; for example, balance 10.00 + surcharge 0.30 + tip
        // surcharge 0.06 + pre-tip 2.00 = 12.36.
        val amount = balAmount + surcharge + (newPayReq.tipSurCharge ?: 0.0) + (newPayReq.preTipAmount ?: 0.0)

        val ssoAuthObject = MPSSOManager.ssoAuthObject
        val rawUrl = ssoAuthObject?.posApiURL
        // The SSO path needs both an auth object and a non-empty `posApiURL`; otherwise control
        // falls through to the base-URL path below.
        if (ssoAuthObject != null && !rawUrl.isNullOrEmpty()) {
            // SSO endpoint is configured: resolve values against the POS API URL
            MPCommonFunctions.bucketNameForAPIConnection
            MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.posApiURL ?: "")
            roundTo2Decimal(amount)
            MPLocationManager.commChannel
            MPLocationManager.locationID
            MPUtility.androidAppType
            return
        }

        CBConstants.webServiceBaseURL
        gateway.gatewayID
        roundTo2Decimal(amount)
        MPLocationManager.commChannel
        MPLocationManager.locationID
        MPUtility.androidAppType
    }
}
