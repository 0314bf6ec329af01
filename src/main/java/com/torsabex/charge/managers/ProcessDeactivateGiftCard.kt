/*
 * Sends a gift card deactivation request and hands the outcome to one of four deactivation handler
 * classes. MPGiftCardManager builds the request either from the item's digital gift details or
 * from the card number, manual PIN, entry type and expiry date. A fresh MPGiftCardPrintObject is
 * created per call. It is passed, with the item model and completion handler, to whichever handler
 * runs. Only the success path also receives the raw response, the balance and the shortened card
 * number.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs off the main thread; every callback is switched to Main. The handler is never called for an
 * Empty result; a response without "status" is handled as not activated.
 */
suspend fun processDeactivateGiftCard(cardNumber: Ref.ObjectRef<String>, currentItemModel: MPAddItemModel, expiryDate: Ref.ObjectRef<String>, completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit, ctx: Context) {
    // Replaces the shared apiService on every call, so the giftCard request below uses the current
    // base URL; a null URL is passed as an empty string.
    MPApiHelper.apiService = RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL ?: "")
    // Keep only the last four digits of the card number
    var last4CardNumber: Ref.ObjectRef<String> = Ref.ObjectRef<String>()
    last4CardNumber.element = cardNumber.element
    // Numbers of four characters or fewer are kept whole: "1234567890" becomes "7890", while "123"
    // stays "123".
    if (cardNumber.element.length > 4)
    {
        last4CardNumber.element = cardNumber.element.takeLast(4)
    }
    var deactivateRequest: HashMap<String, Any?>
    // Digital cards are identified by phone, customer ID and description, with a null ID or
    // description sent as an empty string.
    if (currentItemModel.giftMode == CBEnums.MPGiftCardActionMode.DIGITAL)
    {
        deactivateRequest = MPGiftCardManager.getDeactivateRequestForDigital(currentItemModel.giftCardPhone, currentItemModel.giftCardCustomerID ?: "", currentItemModel.giftCardDescription ?: "", MPGiftCardManager.entryType)
    }
    else
    {
        // The full card number is sent here; the four-digit form only goes to the success handler.
        deactivateRequest = MPGiftCardManager.getDeactivateRequest(cardNumber.element, MPGiftCardManager.manualPin ?: "", MPGiftCardManager.entryType, expiryDate.element)
    }
    var mpGiftCardPrintObject = MPGiftCardPrintObject()

    when (val result = MPApiHelper.giftCard(deactivateRequest)) {
        is UseCaseResult.Success -> {
            val giftCardResponse = result.data
            // With no usable status, the fixed not-activated dialog is shown.
            if (giftCardResponse.containsKey("status") && giftCardResponse["status"] != null)
            {
                // Status is cast to Double and truncated, so 1.0 becomes 1; a status that is not a
                // Double throws ClassCastException.
                val status = (giftCardResponse["status"] as Double).toInt()
                // A missing or non-string message becomes empty, which picks the generic
                // not-activated handler below rather than the error-message one.
                var message = giftCardResponse["message"] as? String
                if (message == null) message = ""
                // Set before any handler runs, so every branch below passes the server status on.
                mpGiftCardPrintObject.status = status
                if (status == 1)
                {
                    // The amount goes through toString, so a missing amount gives "null" and falls
                    // back to 0.0, while 25.5 parses to 25.5.
                    var balanceAmount = giftCardResponse["amount"].toString().toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        MPGiftCardDeactivateSuccess(
                            cardNumber.element,
                            currentItemModel,
                            giftCardResponse,
                            mpGiftCardPrintObject,
                            balanceAmount,
                            last4CardNumber.element,
                            completionHandler,
                            ctx
                        ).execute()
                    }
                }
                else
                {
                    // Any status other than 1 shows the server's own message when there is one.
                    if (message.isNotEmpty())
                    {
                        withContext(Dispatchers.Main) {
                            MPGiftCardDeactivateErrorMessage(
                                mpGiftCardPrintObject,
                                completionHandler,
                                currentItemModel,
                                message
                            ).execute()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            MPGiftCardDeactivateNotActivated(
                                mpGiftCardPrintObject,
                                completionHandler,
                                currentItemModel
                            ).execute()
                        }
                    }
                }
            }
            else
            {
                withContext(Dispatchers.Main) {
                    MPGiftCardDeactivateNotActivated(mpGiftCardPrintObject, completionHandler, currentItemModel).execute()
                }
            }
        }
        is UseCaseResult.Error -> {
            // A failed request uses the NotActivatedAgain handler, which is separate from a
            // successful response that lacks a status.
            withContext(Dispatchers.Main) {
                MPGiftCardDeactivateNotActivatedAgain(mpGiftCardPrintObject, completionHandler, currentItemModel).execute()
            }
        }

        is UseCaseResult.Empty ->
        {
            // Do nothing
        }
    }
}
