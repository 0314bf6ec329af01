/*
 * Logs a failed refund call with its request log, passes the exception and its message (empty if
 * null) to completion, then hides the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError

internal fun requestToTSYSRefundError(result: UseCaseResult.Error, reqLogObject: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {
  val error = result.exception
  MPDeviceLogManager.createTransactionResponseLoging(error, reqLogObject)
  completion(error, MPError(error.message ?: ""))
  QMessage.hideLoader()
}
