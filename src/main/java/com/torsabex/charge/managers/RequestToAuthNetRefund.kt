/*
 * Sends a refund request through MPApiHelper and passes the outcome to a completion callback on
 * the main thread. Each success or error is first logged together with the caller's request log.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must be called from a coroutine; the network call itself runs in the caller's context, and only
 * the handling switches to Main.
 */
suspend fun requestToAuthNetRefund(
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit,
){
    val useCaseResult = MPApiHelper.authNetRefundRequest(request)
    when (useCaseResult) {
        is UseCaseResult.Success -> {
            // The response is logged before completion runs, so the log entry exists even if the
            // callback throws.
            withContext(Dispatchers.Main) {
                val responseModel = (useCaseResult.data as HashMap<String,Any?>)
                MPDeviceLogManager.createTransactionResponseLoging(
                    respObject = responseModel,
                    reqLog = reqLogObject
                )
                // Only a numeric status of 1 succeeds. Any other number uses the server's msg if
                // it is non-empty, else a generic failure. A non-numeric status gives an unknown
                // error.
                if (fromAnyToInt(responseModel["status"]) != null) {
                    if (fromAnyToInt(responseModel["status"]) == 1){
                        completion(responseModel, null)
                    }
                    else if (responseModel["msg"] is String && (responseModel["msg"] as String).isNotEmpty()){
                        val errorMsg = (responseModel["msg"] as String)
                        // The completion gets the full response map as well as the error, so
                        // callers can inspect other fields.
                        completion(responseModel, MPError(errorMsg))
                    }
                    else{
                        completion(responseModel, MPError(localizedString(R.string.failed)))
                    }
                }
                else{
                    completion(responseModel, MPError(localizedString(R.string.unknown_error)))
                }
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                MPDeviceLogManager.createTransactionResponseLoging(
                    respObject = useCaseResult.exception,
                    reqLog = reqLogObject
                )
                // When the exception has no message the error text is an empty string; the loader
                // is hidden only on this path.
                completion(useCaseResult.exception, MPError(useCaseResult.exception.message?: ""))
                QMessage.hideLoader()
            }
        }
        // An Empty result calls neither the logger nor the completion, so the caller is never
        // notified.
        UseCaseResult.Empty -> {}
    }
}
