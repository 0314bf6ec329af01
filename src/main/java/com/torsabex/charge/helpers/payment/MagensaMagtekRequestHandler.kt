/*
 * Turns a confirmed payment request into a card read followed by a Magensa sale. The tip, the tip
 * surcharge and the constructor's surcharge are added to the amount, a cancellable loader is
 * shown, and the helper is asked for swipe data. Card fields are copied into the request, which is
 * then wrapped and sent to Magensa. A response is handed to the helper to create a transaction
 * document; the other outcomes reset the entered amount, show a message or return reserved stock
 * through shared MPPaymentManager state.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the card through the Magtek reader and sends the payment to Magensa.
 *
 * Invoked with:
 *   (newPayReq, proceed)
 * where:
 *   - newPayReq: MPPaymentRequestObject
 *   - proceed: whether the payment should go ahead
 */
class MagensaMagtekRequestHandler(
    private val surcharge: Double,
    private val helper: MPMagTekHelper,
    private val ctx: Context
) : (MPPaymentRequestObject, Boolean) -> Unit {

    /**
     * When proceed is false, only the entered amount is reset and the pay screen refreshed; the
     * reader is never contacted.
     */
    override fun invoke(newPayReq: MPPaymentRequestObject, proceed: Boolean) {

        if (proceed) {
            newPayReq.isNoTip = newPayReq.isNoTip
            // Null tip fields become 0.0 here, so the sum below and any later reader of the
            // request see numbers.
            newPayReq.preTipAmount = newPayReq.preTipAmount ?: 0.0
            newPayReq.tipSurCharge = newPayReq.tipSurCharge ?: 0.0
            newPayReq.surChargeAmount = surcharge
            // The amount is changed in place, for example 10.0 + 2.0 tip + (0.5 tip surcharge +
            // 0.3 surcharge) = 12.8, so invoking again with the same request adds the extras a
            // second time.
            newPayReq.amount = newPayReq.amount + (newPayReq.preTipAmount
                ?: 0.0) + ((newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount
                ?: 0.0))

            // Cancelling this first loader cancels the reader transaction through MPMagtekManager.
            QMessage.showLoader("${localizedString(R.string.processing)}...", object : MPLoaderView.LoaderListener {
                override fun onCancel() {
                    MPMagtekManager.cancelTransaction()
                }
            })

            helper.createMagtekRequestToGetSwipeData(newPayReq) { response: Any?, error: MPError? ->
                QMessage.hideLoader()

                // A response that is not an MPPaymentRequestObject, or one without magTekData, is
                // treated as a failed read and goes to the toast branch.
                val swipeRequest = (response as? MPPaymentRequestObject)
                val swipeData = swipeRequest?.magTekData

                if (swipeData != null) {
                    // Card data is read, copy it into the payment request

                    // Combine expDate = month + year
                    newPayReq.expDate = "${swipeData.cardExpDateMonth}${swipeData.cardExpDateYear}"

                    // Masked track from the reader response
                    newPayReq.maskedTrack = swipeData.responseData

                    // Card holder name
                    newPayReq.cardHolderName = swipeData.cardName

                    // Card type guess from PAN
                    newPayReq.cardType =
                        MPCommonFunctions.getCardTypeFormCardNumber(swipeData.cardPAN)

                    // Wrap into Magensa request object
                    val magensaRequest = MPMagensaRequestObject().apply {
                        // The wrapper holds the same request object, so fields set on newPayReq
                        // afterwards, such as transType, are also seen through payReqObj.
                        payReqObj = newPayReq

                        // The gateway's processor string is matched against each enum rawValue; a
                        // missing gateway or an unmatched string gives NONE.
                        processor = CBEnums.MPPaymentProcessor
                            .values()
                            .firstOrNull { it.rawValue == (newPayReq.gateway?.processor ?: "") }
                            ?: CBEnums.MPPaymentProcessor.NONE

                        requestType = CBEnums.MPTransactionAction.PAYMENT
                    }

                    newPayReq.transType = "sale"

                    // Send the payment to Magensa with the masked data and expDate
                    QMessage.showLoader("${localizedString(R.string.processing)}...")
                    // The result is handled on the main dispatcher because every branch shows or
                    // hides UI and updates the pay screen.
                    helper.createMagensaRequest(magensaRequest) { apiResponse: Any?, apiError: MPError? ->
                        CoroutineScope(Dispatchers.Main).launch {
                            if (apiError == null) {
                                if (apiResponse != null) {

                                    val newPayload = hashMapOf(
                                        "apiResponse" to apiResponse,
                                        "requestModel" to newPayReq
                                    )

                                    // The raw API response and the completed request are both
                                    // passed so the document can be built from either.
                                    helper.createMagensaTransactionDocument(ctx, newPayload)

                                } else {
                                    // No error and no response: put the reserved stock back
                                    if (MPPaymentManager.dictReStock != null) {
                                        // Items listed in the shared dictReStock are marked as
                                        // restocked when the call returns neither an error nor a
                                        // response.
                                        MPAddOrderManager.markQuantityReStockWithItemID(dictionary = MPPaymentManager.dictReStock!!)
                                    }
                                    // Clearing the shared dictionary after use means a later
                                    // failure does not restock the same items again.
                                    MPPaymentManager.dictReStock = null
                                }
                            } else {
                                // apiError flow

                                MPPaymentManager.enteredAmount = 0.0
                                // The error path zeroes the entered amount before refreshing, so
                                // the screen shows nothing tendered.
                                MPPaymentManager.refreshPayScreenTenderedAmount()

                                MPDialogManager.showSmallMessageDialog(
                                    message = apiError.displayMessage.toCapsWords()
                                )

                                if (MPPaymentManager.dictReStock != null) {
                                    MPAddOrderManager.markQuantityReStockWithItemID(dictionary = MPPaymentManager.dictReStock!!)
                                }
                                MPPaymentManager.dictReStock = null
                            }

                            // The second loader is hidden here whichever branch ran above.
                            QMessage.hideLoader()
                        }
                    }

                } else {
                    // Failed to read/parse card data from reader
                    QMessage.hideLoader()

                    // When no error object came back, a generic localized message is shown
                    // instead.
                    QMessage.showToast(error?.displayMessage ?: localizedString(R.string.error_not_identified))
                }
            }

        } else {
            // Payment not going ahead: reset the entered amount
            MPPaymentManager.enteredAmount = 0.0
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
