/*
 * Sends a payment request through MPApiHelper and reports the outcome on the main thread. The
 * loader is shown on Main before the network call and hidden after completion runs in each of the
 * three branches. Success and Error outcomes are also passed to MPDeviceLogManager with
 * reqLogObject before completion, while Empty is not logged.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Completion gets the "data" map on approval, otherwise the raw response or exception with an
 * MPError; on Empty it gets null with an unknown-error MPError.
 */
internal suspend fun requestToWorldnetTokenSale(request: MPServiceRequest, reqLogObject: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {

    withContext(Dispatchers.Main) {
        showRequestLoader()
    }
    // The network call runs on the caller's dispatcher; only the loader and completion work are
    // switched to Main.
    when (val result = MPApiHelper.worldnetCommonPaymentRequest(request)) {

        is UseCaseResult.Success -> withContext(Dispatchers.Main) {

            val response = result.data
            MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject)
            val status = fromAnyToInt(response["status"])
            // Approval needs both status 1 and a data map whose responseCode equals "A0000";
            // status 1 with any other responseCode, or no data map, goes to the error branch.
            if (status == 1 &&  (response["data"] as? LinkedTreeMap<String, Any>)?.get("responseCode") == "A0000") {
                val apiResponse =
                    response["data"] as LinkedTreeMap<String, Any?>



                completion(apiResponse, null)
            } else {
                // Falls back from a non-empty msg to a non-empty name to the localized unknown
                // error; e.g. msg "" and name "Declined" gives "Declined".
                val error    = (response["msg"] as? String).takeIf { !it.isNullOrEmpty() } ?: (response["name"] as? String).takeIf { !it.isNullOrEmpty() } ?: localizedString(R.string.unknown_error)
                val mpError = MPError(error)
                completion(response, mpError)
            }
            QMessage.hideLoader()
        }

        is UseCaseResult.Error -> withContext(Dispatchers.Main) {

            // Only an HttpException has its error body parsed; other exceptions keep just their
            // message, or an empty string when it is null.
            val getErrorHashMap = if (result.exception is HttpException)
                MPUtility.getHashMapFromError(result.exception)
            else
                null
            var error = result.exception.message.orEmpty()
            val errorDetails     = getErrorHashMap?.get("details") as? ArrayList<LinkedTreeMap<String, *>>
            // Prefer the gateway's first detailed error message when present
            val errorMessage = errorDetails?.firstOrNull()?.get("errorMessage") as? String
            if (errorMessage != null) {
                error  = errorMessage
            }
            MPDeviceLogManager.createTransactionResponseLoging(result.exception, reqLogObject)
            val mpError = MPError(error)
            completion(result.exception, mpError)
            QMessage.hideLoader()

        }

        is UseCaseResult.Empty -> withContext(Dispatchers.Main) {
            // Empty skips device logging.
            completion(null, MPError(localizedString(R.string.unknown_error)))
            QMessage.hideLoader()
        }
    }
}
