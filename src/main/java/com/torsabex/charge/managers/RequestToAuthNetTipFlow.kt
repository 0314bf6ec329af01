/*
 * Runs the tip request, then switches to the main dispatcher to hand a success or error result to
 * the matching handler, which calls completion. Any other result reaches neither handler, so
 * completion is not called.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestToAuthNetTipFlow(
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit
) {
    when (val result = MPApiHelper.authNetTipRequest(request)) {
        is UseCaseResult.Success -> withContext(Dispatchers.Main) { @Suppress("UNCHECKED_CAST") handleAuthNetTipSuccess(result as UseCaseResult.Success<HashMap<String, Any?>>, reqLogObject, completion) }
        is UseCaseResult.Error -> withContext(Dispatchers.Main) { handleAuthNetTipError(result, reqLogObject, completion) }
        else -> UseCaseResult.Empty
    }
}
