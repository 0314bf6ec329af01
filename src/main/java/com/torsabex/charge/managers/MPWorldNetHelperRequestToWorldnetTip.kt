/*
 * Sends a tip request through the shared worldnet payment call, logs the response against the
 * caller's request log, and reports the outcome through the completion callback on the main
 * thread. A success body counts as approved only when status is 1, its data is a map and the
 * response code is A0000. Otherwise, and for exceptions, an error message is built from the body
 * or from the HTTP error details. An empty result calls nothing.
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

internal suspend fun requestToWorldnetTip(
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit
) {

    when (val response = MPApiHelper.worldnetCommonPaymentRequest(request)) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                // The cast is unchecked past the HashMap type, so a body of another class throws
                // here instead of reaching the completion.
                val data = response.data as HashMap<String, Any>
                MPDeviceLogManager.createTransactionResponseLoging(data, reqLogObject)
                val status = fromAnyToInt(data["status"])
                if (status == 1 && data["data"] is LinkedTreeMap<*, *>) {
                    val success = (data["data"] as LinkedTreeMap<*, *>)
                    // Only A0000 passes the inner data with no error; any other code returns the
                    // whole body together with an MPError.
                    if (success["responseCode"] == "A0000") {
                        completion(data["data"], null)
                    } else {
                        // Message priority is a non-empty msg, then a non-empty name, else the
                        // localized unknown error; for example, an empty msg and a name of
                        // "Declined" gives "Declined".
                        var message = localizedString(R.string.unknown_error);
                        if ((data["msg"] as? String).isNullOrEmpty()) {
                            if (!(data["name"] as? String).isNullOrEmpty()) {
                                message = data["name"] as String
                            }
                        } else {
                            message = data["msg"] as String
                        }
                        completion(data, MPError(message))
                    }
                } else {
                    var message = localizedString(R.string.unknown_error);
                    if ((data["msg"] as? String).isNullOrEmpty()) {
                        if (!(data["name"] as? String).isNullOrEmpty())
                            message = data["name"] as String
                    } else {
                        message = data["msg"] as String
                    }
                    completion(data, MPError(message))
                }
            }
        }
        is UseCaseResult.Error -> {

            withContext(Dispatchers.Main) {

                val hashmapFromError = if (response.exception is HttpException) MPUtility.getHashMapFromError(
                    response.exception
                ) else null

                // Starts from the exception message, or empty. For an HTTP error whose details
                // list begins with a map that holds a string errorMessage, that text replaces it.
                var message = response.exception.message ?: ""
                if (hashmapFromError != null) {
                    if (hashmapFromError["details"] is ArrayList<*>) {
                        val msg = hashmapFromError["details"] as ArrayList<*>
                        (msg.firstOrNull() as LinkedTreeMap<*, *>?)?.let { dataItem ->
                            if (dataItem["errorMessage"] is String) {
                                message = dataItem["errorMessage"] as String
                            }
                        }
                    }
                }
                MPDeviceLogManager.createTransactionResponseLoging(response.exception, reqLogObject)
                completion(response.exception, MPError(message))
                // Only this error branch hides the loader; the success branch does not hide it
                // here.
                QMessage.hideLoader()
            }


        }
        UseCaseResult.Empty -> {}
    }

}
