/*
 * Asks the server for a gift card balance and passes the outcome to one of the balance helpers on
 * the main thread. Physical cards send the card number, entry type, PIN and expiry. Digital cards
 * send the item's phone, customer ID and description. An Error result opens the error dialog. A
 * status of 1 updates the print object with the amount and last digits, and any other status shows
 * the server message or, without one, the not-activated message.
 */
package com.torsabex.charge.managers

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
 * Looks up the balance and reports it through completionHandler on the main thread. An Empty
 * result never calls completionHandler; a response without "status" is handled as not activated.
 */
internal suspend fun fetchGiftCardBalance(
    cardNumber: String,
    currentItemModel: MPAddItemModel,
    expiryDate: Ref.ObjectRef<String>,
    completionHandler: (object_: MPGiftCardPrintObject) -> Unit
) {
    // The shared apiService is rebuilt on every call. An empty URL is used when no base URL is
    // configured.
    MPApiHelper.apiService = RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL ?: "")
    var amount: Double
    var msg = ""
    var strLastDigit = ""
    // For example, "6011000012345678" gives "5678" and "123" stays "123". An empty input stays
    // empty, which allows the server fallback below.
    strLastDigit = if(cardNumber.length > 4) cardNumber.takeLast(4) else cardNumber
    val requestModel =
        if (currentItemModel.giftMode != CBEnums.MPGiftCardActionMode.DIGITAL)
            // A null manual PIN is sent as an empty string.
            MPGiftCardManager.getBalanceRequest(cardNumber, MPGiftCardManager.entryType, MPGiftCardManager.manualPin ?: "", expiryDate.element)
        else
            MPGiftCardManager.getBalanceRequestForDigital(currentItemModel.giftCardPhone, currentItemModel.giftCardCustomerID ?: "", currentItemModel.giftCardDescription ?: "", MPGiftCardManager.entryType)

    val object_ = MPGiftCardPrintObject()
    when (val result = MPApiHelper.giftCard(requestModel)) {
        UseCaseResult.Empty -> {}
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main){
                showBalanceErrorDialogFirst(object_, completionHandler)
            }
        }
        is UseCaseResult.Success -> {
            (result.data as HashMap<*,*>).also { resultMap ->
                if(resultMap.containsKey("status") && resultMap["status"] != null) {
                    // The status must arrive as a Double, which is then truncated, so 1.0 becomes
                    // 1.
                    val status = (resultMap["status"] as Double).toInt()
                    msg = (resultMap["message"] as? String) ?: ""
                    if (status == 1) {
                        // The amount is parsed from its string form, so "25.5" gives 25.5. A
                        // missing amount becomes "null", which does not parse, so it falls back to
                        // 0.0.
                        amount = resultMap["amount"].toString().toDoubleOrNull() ?: 0.00

                        // Fall back to the card number returned by the server for the last digits
                        if(strLastDigit.isEmpty()&& (resultMap["cardNumber"] as? String)?.isNotEmpty() == true){
                            strLastDigit = (resultMap["cardNumber"] as String).takeLast(4)
                        }

                        withContext(Dispatchers.Main){
                            // The last digits are wrapped in a new Ref to fit the helper's
                            // parameter type.
                            updateBalancePrintObject(object_, amount, Ref.ObjectRef<String>().apply { element = strLastDigit }, completionHandler)
                        }
                    } else {
                        // For a status other than 1, the server's message takes priority over the
                        // generic not-activated text.
                        if (msg.isNotEmpty()) {
                            withContext(Dispatchers.Main){
                                showBalanceMessage(msg, object_, completionHandler)
                            }
                        } else {
                            withContext(Dispatchers.Main){
                                showBalanceNotActivated(object_, completionHandler)
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main){
                        showBalanceNotActivated(object_, completionHandler)
                    }
                }
            }
        }
    }
}
