/*
 * Sends a refund for a transaction, with the token as a Bearer header, and hands the outcome to
 * the success or error handler on the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refundRequest(
    transactionID: String,
    token: String,
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any>,
    completion: (Any?, MPError?) -> Unit
) {
    when (val result = MPApiHelper.worldnetCommonRefundRequest(transactionID, "Bearer $token", request.requestParams)) {
        is UseCaseResult.Success -> {
            // The handlers invoke the completion and hide the loader, so both are switched onto
            // the main dispatcher.
            withContext(Dispatchers.Main) {
                handleRefundSuccess(result, reqLogObject, completion)
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                handleRefundError(result, reqLogObject, completion)
            }
        }
        // An Empty result reaches neither handler, so completion is not invoked here.
        UseCaseResult.Empty -> {
        }
    }
}
