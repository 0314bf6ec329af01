/*
 * Sends the token sale request through MPApiHelper.authNetTipRequest, then on the main dispatcher
 * routes a success, together with the payment model, to handleAuthNetTokenSaleSuccess and an error
 * to handleAuthNetTokenSaleError. Any other result calls no handler, so completion is not invoked.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestToAuthNetTokenSaleFlow(
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any?>,
    model: MPPaymentRequestObject,
    completion: (Any?, MPError?) -> Unit
) {
    when (val result = MPApiHelper.authNetTipRequest(request)) {
        is UseCaseResult.Success -> withContext(Dispatchers.Main) { @Suppress("UNCHECKED_CAST") handleAuthNetTokenSaleSuccess(result as UseCaseResult.Success<HashMap<String, Any?>>, reqLogObject, model, completion) }
        is UseCaseResult.Error -> withContext(Dispatchers.Main) { handleAuthNetTokenSaleError(result, reqLogObject, completion) }
        else -> UseCaseResult.Empty
    }
}
