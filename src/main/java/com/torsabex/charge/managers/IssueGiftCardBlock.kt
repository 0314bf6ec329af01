/*
 * Issues a gift card through the web service and routes the result to the UI on the main thread.
 * The caller's card number and expiry holders feed either a physical or a digital issue request.
 * The response's status then selects one of three paths: completeGiftCardIssue, a server message,
 * or a not-activated notice. Each path gets a fresh MPGiftCardPrintObject, the item model and the
 * completion handler, and request errors report status -1.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Ref holders are read only when invoke runs, so the caller's latest card number and expiry
 * are used.
 */
class IssueGiftCardBlock(
    private val cardNumber: Ref.ObjectRef<String>,
    private val currentItemModel: MPAddItemModel,
    private val expiryDate: Ref.ObjectRef<String>,
    private val completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit,
    private val ctx: Context
) {
    /**
     * Suspends for the network call; each branch that touches the UI switches to Dispatchers.Main,
     * so this can run from a background coroutine.
     */
    suspend operator fun invoke() {
        // The API service is rebuilt on every call from the current base URL, using an empty
        // string when that URL is null.
        MPApiHelper.apiService = RetrofitUtil.createBaseApiService(baseUrl = CBConstants.webServiceBaseURL.orEmpty())
        // Starts as the full number and is trimmed only when longer than four characters, e.g.
        // "1234567890" gives "7890" while "123" stays "123".
        val last4CardNumber = Ref.ObjectRef<String>()
        last4CardNumber.element = cardNumber.element
        if(cardNumber.element.length > 4) {
            last4CardNumber.element = cardNumber.element.takeLast(4)
        }
        // Any mode other than DIGITAL issues against the entered card, sending a missing manual
        // PIN as empty; DIGITAL uses the phone and customer ID instead.
        val parameter = if(currentItemModel.giftMode != CBEnums.MPGiftCardActionMode.DIGITAL) {
            MPGiftCardManager.getIssueRequest(
                amount = currentItemModel.amount,
                cardNumber = cardNumber.element,
                pin = MPGiftCardManager.manualPin ?: "",
                entryType = MPGiftCardManager.entryType,
                expiryDate = expiryDate.element,
                ignoreSMS = true
            )
        } else {
            MPGiftCardManager.getIssueRequestForDigital(
                phoneNumber = currentItemModel.giftCardPhone,
                customerID = currentItemModel.giftCardCustomerID ?: "",
                desc = currentItemModel.giftCardDescription ?: "",
                amount = currentItemModel.amount,
                cardType = MPGiftCardManager.entryType,
                ignoreSMS = true
            )
        }
        val printObject = MPGiftCardPrintObject()
        when (val issueGiftCard = MPApiHelper.giftCard(parameter)) {
            is UseCaseResult.Success -> {
                val resultMap = issueGiftCard.data
                // A missing or null status is handled as a generic failure.
                if (resultMap.containsKey("status") && resultMap["status"] != null) {
                    // Cast to Double and truncated, so 1.0 becomes 1; only 1 takes the completion
                    // path.
                    val status = (resultMap["status"] as Double).toInt()
                    val message = resultMap["message"] as? String ?: ""
                    printObject.status = status
                    if (status == 1) {
                        // Parsed through toString, so 25.5 gives 25.5, while a missing amount
                        // becomes "null" and falls back to 0.0.
                        val balanceAmount = resultMap["amount"].toString().toDoubleOrNull() ?: 0.0
                        withContext(Dispatchers.Main) {
                            completeGiftCardIssue(
                                printObject,
                                balanceAmount,
                                last4CardNumber,
                                currentItemModel,
                                cardNumber,
                                resultMap,
                                completionHandler,
                                ctx,
                            )
                        }
                    } else if (message.count() > 0){
                        withContext(Dispatchers.Main) {
                            showGiftCardIssueMessage(message, printObject, completionHandler, currentItemModel)
                        }

                    } else {
                        withContext(Dispatchers.Main) {
                            showGiftCardNotActivated(printObject, completionHandler, currentItemModel)
                        }
                    }
                } else {
                    // A response without a status gets the same -1 code as the error branch.
                    printObject.status = -1
                    withContext(Dispatchers.Main) {
                        showGiftCardNotActivated(printObject, completionHandler, currentItemModel)
                    }
                }
            }
            is UseCaseResult.Error -> {
                // The loader is hidden before the dialog, and the completion handler still runs
                // with status -1 so the caller learns of the failure.
                withContext(Dispatchers.Main) {
                    QMessage.hideLoader()
                    MPDialogManager.showSmallMessageDialog(
                        title = localizedString(R.string.gift_card),
                        message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support)
                    )
                    printObject.status = -1
                    completionHandler(printObject, currentItemModel)
                }
            }

            else -> {
            }
        }
    }
}
