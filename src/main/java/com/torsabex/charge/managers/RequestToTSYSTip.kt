/*
 * Sends a tip request through the shared TSYS payment call without showing a loader, then passes a
 * Success or Error result to its handler on the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestToTSYSTip(request: MPServiceRequest, reqLogObject: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {
  // Any other result reaches the else branch, so no handler runs and completion is not called.
  when (val result = MPApiHelper.tsysCommonPaymentRequest(request)) {
    is UseCaseResult.Success -> {
      withContext(Dispatchers.Main) { (requestToTSYSTipSuccess(result, reqLogObject, completion)) }
    }
    is UseCaseResult.Error -> {
      withContext(Dispatchers.Main) { (requestToTSYSTipError(result, reqLogObject, completion)) }
    }
    else -> UseCaseResult.Empty
  }
}
