/*
 * Sends an SMS notice for each gift card issued or reloaded in a cart, one item at a time. Each
 * qualifying item has its transaction detail read from the local database and is turned into a
 * parameter map and a request. The request is posted through MPApiHelper after the shared API
 * service is pointed at the POS URL. Items are processed in sequence because each call suspends,
 * and an API error is handed to handleSMSError on the main dispatcher.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendGiftCardSMSIfValid(aryGiftCardItems: HashMap<String, CBCart>?) {
    // A null or empty map returns before any database or network work.
    if (aryGiftCardItems.isNullOrEmpty()) return

    // Only items whose gift card ID, location ID, comm channel and order ID are all non-empty are
    // sent. The rest are skipped silently, which keeps the giftCardID non-null assertion below
    // from failing.
    aryGiftCardItems.values.forEach { cartItem ->
        if (!cartItem.giftCardID.isNullOrEmpty() && !cartItem.locationID.isNullOrEmpty() && !cartItem.commChannel.isNullOrEmpty() && !cartItem.orderID.isNullOrEmpty()) {

            // 1. Get transaction detail (for amount/type)
            val transactionDetail = CouchbaseDBHelper.getGiftTransactionDetailForGiftCardID(
                cartItem.giftCardID!!, cartItem.orderID, cartItem.locationID
            )
            // 2. Prepare params map
            val params = hashMapOf<String, Any?>()
            val locationName = MPLocationManager.locationObject?.name ?: ""
            val customerPhone = cartItem.giftCardPhone ?: ""

            // "issue" becomes "issued" and any other type is sent as is; a missing transaction
            // detail gives an empty type and an amount of 0.0.
            val transType = when(transactionDetail?.transType) {
                "issue" -> "issued"
                else -> transactionDetail?.transType ?: ""
            }
            val transamount = transactionDetail?.amount ?: 0.0
            val cardNumber = cartItem.giftCardNumber ?: ""

            params["commChannel"] = cartItem.commChannel
            params["locationID"] = cartItem.locationID
            params["locationName"] = locationName
            params["customerPhone"] = customerPhone
            params["transType"] = transType
            params["transamount"] = transamount
            params["cardNumber"] = cardNumber

            // Set the base URL for Retrofit API calls
            val posURL = MPSSOManager.getSSOAuthObject()?.posApiURL

            // A POS API URL from SSO gets a trailing slash if it lacks one; otherwise the web
            // service base plus "index.php" is used.
            val baseURL = when {
                !posURL.isNullOrEmpty() -> {
                    MPCommonFunctions.appendBaseURLSlashIfNotExist(posURL)
                }
                else -> {
                    CBConstants.webServiceBaseURL + "index.php" // fallback
                }
            }
            // Replaces the service used by all MPApiHelper calls, so it is reset for every item
            // and stays set after this function returns.
            MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(baseURL))

            // Prepare the request object
            val request: MPServiceRequest = MPGiftCardManager.requestToSendGiftCardIssueReloadSMS(params)

            // Make the API call
            val apiResult = MPApiHelper.sendGiftCardSms(request)

            when (apiResult) {
                is UseCaseResult.Success -> {
                    // handle success if needed
                }
                is UseCaseResult.Error -> {
                    // Error handling is switched to the main thread; success and empty results are
                    // ignored and the loop moves on to the next item.
                    withContext(Dispatchers.Main) {
                        handleSMSError()
                    }
                }
                UseCaseResult.Empty-> {}
            }
        }
    }


}
