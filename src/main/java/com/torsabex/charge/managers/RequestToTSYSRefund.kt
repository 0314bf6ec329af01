/*
 * Shows a refund loader, sends the request through the shared TSYS payment call, then passes a
 * Success or Error result to its handler on the main thread, which logs it and calls completion.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestToTSYSRefund(request: MPServiceRequest, reqLogObject: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {
  QMessage.showLoader("${localizedString(R.string.processing_refund)}...")
  // Any result other than Success or Error falls to the else branch, so no handler runs and
  // completion is not called.
  when (val result = MPApiHelper.tsysCommonPaymentRequest(request)) {
    is UseCaseResult.Success -> {
      withContext(Dispatchers.Main) { (requestToTSYSRefundSuccess(result, reqLogObject, completion)) }
    }
    is UseCaseResult.Error -> {
      withContext(Dispatchers.Main) { (requestToTSYSRefundError(result, reqLogObject, completion)) }
    }
    else -> UseCaseResult.Empty
  }
}
