/*
 * Handles the confirmation step of a manual credit sale. Once the user confirms, it folds tip and
 * surcharge into the request amount and builds a payment page URL whose query parameters are
 * Base64-encoded into a single param value. It then opens the payment dialog on that URL, passing
 * ManualCreditWebViewCallback to finish the sale from the page's response and
 * ResetEnteredAmountAction. Gateway type, base URLs and location data are read from shared manager
 * objects, so they must be set before invoke runs. When no URL can be built, the entered amount is
 * cleared instead.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.util.Base64
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.model.MPPaymentRequestObject

/**
 * payReqObj supplies the gateway settings and stored token and is handed to the dialog; newPayReq,
 * given to invoke, carries the amounts and is the object that is changed and forwarded to the
 * callback.
 */
internal class ManualCreditSaleHandler(
    private val payReqObj: MPPaymentRequestObject,
    private val ctx: Context
) : Function2<MPPaymentRequestObject, Boolean, Unit> {

    override fun invoke(newPayReq: MPPaymentRequestObject, hasConfirmed: Boolean) {
        // A declined confirmation does nothing here, whereas TokenSaleHandler resets the entered
        // amount in that case.
        if (!hasConfirmed) return
        var allSurCharge = (newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount ?: 0.0)
        // For gateway type 2, surcharges are zeroed on both request objects and left out of the
        // total.
        if (MPWorldNetHelper.gatewayType == 2) {
            newPayReq.tipSurCharge = 0.0
            newPayReq.surChargeAmount = 0.0
            payReqObj.surChargeAmount = 0.0
            payReqObj.tipSurCharge = 0.0
            allSurCharge = 0.0
        }
        newPayReq.gatewayPaymentype = MPWorldNetHelper.gatewayType
        // Missing values count as zero. Example: amount 50.0, preTipAmount 5.0, tipSurCharge 1.0
        // and surChargeAmount 2.0 give 58.0; with gateway type 2 the surcharges drop out and the
        // result is 55.0.
        newPayReq.amount = newPayReq.amount + ((newPayReq.preTipAmount ?: 0.0) + allSurCharge)

        // paymentOption is sent only when gateway type is above zero; any type other than 1 or 2
        // sends an empty value.
        val paymentOption = when {
            (MPWorldNetHelper.gatewayType ?: 0) == 1 -> "CARD"
            (MPWorldNetHelper.gatewayType ?: 0) == 2 -> "BANK_TRANSFER"
            else -> ""
        }
        // The amount sent to the page is this cash-discount result, computed after the amount
        // above has been updated.
        val finalCalculatedTotal = MPWorldNetHelper.getCashDiscount(newPayReq)
        // The stored card reference is sent only when a token exists and the gateway does not set
        // disableToken to 1; a null gateway or a null flag still sends it.
        val tokenString = if (payReqObj.token.length > 0 && payReqObj.gateway?.disableToken != 1) {
            "&CARDREFERENCE=${payReqObj.token}"
        } else ""

        // A URL is built only when both commChannel and locationID are non-empty. The base URL
        // comes from the first non-empty of webServiceBaseURL, the SSO posApiURL and the SSO
        // customPortalURL, and every other case yields an empty string.
        val completePaymentURL = if (!payReqObj.gateway?.commChannel.isNullOrEmpty()) {
            if (!payReqObj.gateway?.locationID.isNullOrEmpty()) {
                if (!CBConstants.webServiceBaseURL.isNullOrEmpty()) {
                    val bucketName = MPCommonFunctions.bucketNameForAPIConnection
                    val orderID = newPayReq.orderID
                    val checkID = newPayReq.checkID
                    val timeZone = MPLocationManager.locationObject?.timezone.orEmpty()
                    val currency = MPLocationManager.locationObject?.currency ?: "$"
                    val baseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(CBConstants.webServiceBaseURL ?: "")
                    // Only this branch also sends orderID, checkID, timezone and currency;
                    // currency falls back to "$" and timezone to an empty string when no location
                    // object is loaded.
                    val paramURL = if ((MPWorldNetHelper.gatewayType ?: 0) > 0) {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}&osType=Android" +
                                "&amount=${finalCalculatedTotal}$tokenString&paymentOption=${paymentOption}&orderID=${orderID}" +
                                "&checkID=${checkID}&timezone=${timeZone}&currency=${currency}"
                    } else {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}&osType=Android" +
                                "&amount=${finalCalculatedTotal}$tokenString&orderID=${orderID}" +
                                "&checkID=${checkID}&timezone=${timeZone}&currency=${currency}"
                    }
                    // Base64.DEFAULT wraps its output with line breaks, so they are stripped to
                    // keep the encoded value on one line in the URL.
                    val customParamBase64 = Base64.encodeToString(paramURL.toByteArray(charset("UTF-8")), Base64.DEFAULT).replace("\n", "")
                    val completeWorldNetURL = "${baseURL}webviewWorldnetRequest?param=$customParamBase64"
                    completeWorldNetURL
                } else if (!MPSSOManager.ssoAuthObject?.posApiURL.isNullOrEmpty()) {
                    val bucketName = MPCommonFunctions.bucketNameForAPIConnection
                    val baseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.posApiURL ?: "")
                    val paramURL = if ((MPWorldNetHelper.gatewayType ?: 0) > 0) {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}" +
                                "&osType=Android&amount=${finalCalculatedTotal}$tokenString&paymentOption=${paymentOption}"
                    } else {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}" +
                                "&osType=Android&amount=${finalCalculatedTotal}$tokenString"
                    }
                    val customParamBase64 = Base64.encodeToString(paramURL.toByteArray(charset("UTF-8")), Base64.DEFAULT).replace("\n", "")
                    val completeWorldNetURL = "${baseURL}webviewWorldnetRequest?param=$customParamBase64"
                    completeWorldNetURL
                } else if (!MPSSOManager.ssoAuthObject?.customPortalURL.isNullOrEmpty()) {
                    val bucketName = MPCommonFunctions.bucketNameForAPIConnection
                    val baseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.customPortalURL ?: "")
                    val paramURL = if ((MPWorldNetHelper.gatewayType ?: 0) > 0) {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}" +
                                "&osType=Android&amount=${finalCalculatedTotal}$tokenString&paymentOption=${paymentOption}"
                    } else {
                        "locationID=${payReqObj.gateway?.locationID}&commChannel=${payReqObj.gateway?.commChannel}&connID=${bucketName}" +
                                "&osType=Android&amount=${finalCalculatedTotal}$tokenString"
                    }
                    val customParamBase64 = Base64.encodeToString(paramURL.toByteArray(charset("UTF-8")), Base64.DEFAULT).replace("\n", "")
                    val completeWorldNetURL = "${baseURL}webviewWorldnetRequest?param=$customParamBase64"
                    completeWorldNetURL
                } else ""
            } else ""
        } else ""

        // Order totals are recalculated before the dialog opens; an empty URL instead resets the
        // tendered amount shown on the pay screen.
        if (completePaymentURL.isNotEmpty()) {
            if (MPAddOrderManager.addItemModel?.isQuickCharge == true) {
                MPAddOrderManager.orderNumberRefNumber
            }
            MPAddOrderManager.refreshAllCalculation()

            MPDialogManager.showWorldnetPaymentDialog(
                completePaymentURL,
                payReqObj,
                ManualCreditWebViewCallback(ctx, newPayReq),
                ResetEnteredAmountAction
            )
        } else {
            MPPaymentManager.enteredAmount = 0.0
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
