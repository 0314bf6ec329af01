/*
 * Redeems a gift card against the current check balance. It points the API service at the
 * configured base URL and sends a redeem request. The reply is then routed by its numeric status
 * to one of three handlers, each run on the main thread: status 1 goes to the approval handler,
 * status 2 goes to the toast handler with the balance and requested amounts, and any other status
 * goes to a message dialog. A reply without a status, or an error result, hides the loader and
 * shows a failure dialog. The function suspends, so it must be called from a coroutine, and all UI
 * work is switched to Dispatchers.Main.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun redeemGiftCardRequest(
    cardNumber: String,
    expiryDate: Ref.ObjectRef<String>,
    ctx: Context,
    completionHandler: (mpGiftCardObject: MPGiftCardPrintObject) -> Unit
) {
    MPApiHelper.apiService = RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL ?: "")
    // Only the last four characters are passed on, so "1234567890" becomes "7890", while a number
    // of four or fewer characters is kept whole.
    var lastFour = cardNumber
    if (lastFour.length > 4) {
        lastFour = cardNumber.takeLast(4)
    }
    val redeemRequest = MPGiftCardManager.getRedeemRequest(MPAddOrderManager.currentCheckBalance, cardNumber, MPGiftCardManager.getEntryType(), MPGiftCardManager.manualPin ?: "", expiryDate.element)
    val mpGiftObject = MPGiftCardPrintObject()
    val apiResponse = MPApiHelper.giftCard(redeemRequest)
    when (apiResponse) {
        is UseCaseResult.Success -> {
            val result = apiResponse.data
            if (result.containsKey("status") && result["status"] != null) {
                // Status is read as a Double and truncated to Int, so 1.0 selects the approved
                // branch.
                val status = (result["status"] as Double).toInt()

                val strMsg = result["message"] as? String ?: ""
                if (status == 1) {
                    // A missing amount turns into the string "null", which fails to parse and
                    // falls back to 0.0.
                    val approvedAmount = result["amount"].toString().toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        RedeemGiftCardApproved(mpGiftObject, approvedAmount, status, Ref.ObjectRef<String?>().apply { element = lastFour }, result, cardNumber, ctx, completionHandler).invoke()
                    }
                } else if (status == 2) {
                    // For status 2 the requested amount comes from the approvedAmount key and the
                    // balance from the amount key.
                    val requestedAmount = result["approvedAmount"].toString().toDoubleOrNull() ?: 0.0
                    val balanceAmount = result["amount"].toString().toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        RedeemGiftCardToast(mpGiftObject, balanceAmount, requestedAmount, status, Ref.ObjectRef<String?>().apply { element = lastFour }, cardNumber, result, ctx, completionHandler, strMsg).invoke()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        RedeemGiftCardDialog(strMsg).invoke()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    QMessage.hideLoader()
                    MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = localizedString(R.string.failed))
                }
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                QMessage.hideLoader()
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
            }
        }
        else -> {}
    }
}
