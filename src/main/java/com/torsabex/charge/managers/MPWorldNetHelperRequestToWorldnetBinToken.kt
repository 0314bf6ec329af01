/*
 * Shows the bin-token loader on the main thread, sends the request through the shared worldnet
 * payment call, then passes the result to the matching success or error handler, also on the main
 * thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestToWorldnetBinToken(request: MPServiceRequest) {

    withContext(Dispatchers.Main) {
        requestToWorldnetBinTokenLoader()
    }

    when (val response = MPApiHelper.worldnetCommonPaymentRequest(request)) {
        is UseCaseResult.Success -> {

            withContext(Dispatchers.Main) {
                requestToWorldnetBinTokenSuccess(response)
            }
        }
        is UseCaseResult.Error -> {

            withContext(Dispatchers.Main) {
                requestToWorldnetBinTokenError(response)
            }
        }
        // An empty result calls neither handler.
        UseCaseResult.Empty -> {}
    }
}
