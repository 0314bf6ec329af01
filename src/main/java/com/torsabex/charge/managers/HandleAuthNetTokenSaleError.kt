/*
 * Handles a failed token sale request by logging the exception with the request log, passing it to
 * completion with an MPError holding its message, then hiding the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError

fun handleAuthNetTokenSaleError(
    result: UseCaseResult.Error,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit
) {
    val error = result.exception
    MPDeviceLogManager.createTransactionResponseLoging(error, reqLogObject)
    completion(error, MPError(error.message ?: ""))
    QMessage.hideLoader()
}
