/*
 * Reloads a gift card through the gift card API and passes the outcome to one of three result
 * functions on the main thread. For any mode other than DIGITAL, the request is built from the
 * card number, the manual PIN and the expiry; for a digital card, it is built from the customer's
 * phone, ID and description. The network call runs in the caller's coroutine context. Each known
 * result switches to Dispatchers.Main before it hands over the same print object and item model,
 * and an unknown result type does nothing.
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

internal suspend fun reloadGiftCardCoroutine(cardNumber : String, currentItemModel : MPAddItemModel, expiryDate : Ref.ObjectRef<String>, completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit, ctx : Context)
{
    // The shared API service is rebuilt on the web service base URL before the call, or on an
    // empty string when that URL is null.
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL ?: ""))
    var outputCardNumber : Ref.ObjectRef<String> = Ref.ObjectRef<String>()
    outputCardNumber.element = cardNumber
    // The screen only shows the last four characters, so "1234567890" (length 10) drops 6 and
    // becomes "7890". A number of four characters or fewer is kept whole.
    if (cardNumber.length > 4)
        outputCardNumber.element = cardNumber.drop(cardNumber.length - 4) // last four digit
    // A DIGITAL reload has no card number or PIN, so it is keyed by phone and customer ID. Any
    // other mode sends the card number with the PIN, entry type and expiry held by
    // MPGiftCardManager.
    val request = if (currentItemModel.giftMode != CBEnums.MPGiftCardActionMode.DIGITAL) MPGiftCardManager.getReloadRequest(
        currentItemModel.amount,
        cardNumber,
        MPGiftCardManager.manualPin ?: "",
        MPGiftCardManager.entryType,
        expiryDate.element,
        true
    ) else
        MPGiftCardManager.getReloadRequestForDigital(
            currentItemModel.giftCardPhone,
            currentItemModel.giftCardCustomerID ?: "",
            currentItemModel.giftCardDescription ?: "",
            currentItemModel.amount,
            MPGiftCardManager.entryType,
            true
        )

    val giftCardPrintObject = MPGiftCardPrintObject()

    when(val result = MPApiHelper.giftCard(request))
    {
        is UseCaseResult.Success -> {
            // The response body is read as a string-keyed map, and its JSON numbers arrive as
            // Double values.
            val jsonObject = result.data as HashMap<String, Any?>
            if (jsonObject.containsKey("status") && jsonObject["status"] != null)
            {
                val status = jsonObject["status"] as Double
                val message = jsonObject["message"]  as? String ?: ""
                // The status is recorded on the print object before branching, so the failure
                // functions also receive it.
                giftCardPrintObject.status = status.toInt()

                // A status of 1.0 counts as success; any other number goes to the failure path
                // with the server's message, or with an empty string.
                if (status.toInt() == 1)
                {
                    var printCardNumber : Ref.ObjectRef<String> = Ref.ObjectRef<String>()
                    printCardNumber.element = cardNumber
                    // A digital card gets its number from the server, so the printed number takes
                    // the response's cardNumber when that is a string. Otherwise it stays the
                    // number passed in.
                    if (currentItemModel.giftMode == CBEnums.MPGiftCardActionMode.DIGITAL)
                    {
                        if (jsonObject["cardNumber"] as? String != null) {
                            printCardNumber.element = jsonObject["cardNumber"].toString()
                        }
                    }

                    // A missing amount becomes "null", which does not parse, so the amount falls
                    // back to 0.0. A value of 25.0 becomes "25.0" and then 25.0.
                    val amountString = jsonObject["amount"].toString()
                    val amount = amountString.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        reloadGiftCardPrinted(giftCardPrintObject, amount, outputCardNumber.element, currentItemModel, printCardNumber.element, jsonObject.withoutNulls(), completionHandler, ctx)
                    }
                }
                else
                {
                    withContext(Dispatchers.Main)
                    {
                        reloadGiftCardFailed(message, giftCardPrintObject, completionHandler, currentItemModel)
                    }
                }
            }
            else
            {
                // A body without a status is treated as a failure and uses whatever message it
                // carries.
                withContext(Dispatchers.Main)
                {
                    reloadGiftCardFailed(jsonObject["message"] as? String ?: "", giftCardPrintObject, completionHandler, currentItemModel)
                }
            }
        }
        is UseCaseResult.Error -> {
            // A transport or API error does not go to the failure function; it reports the card as
            // not activated instead.
            withContext(Dispatchers.Main)
            {
                reloadGiftCardNotActivated(giftCardPrintObject, completionHandler, currentItemModel)
            }
        }
        else -> {

        }
    }
}
