/*
 * Turns a failed refund call into a readable error for the caller's completion callback. The
 * message defaults to the exception's own text. For an HTTP failure, the error body is parsed into
 * a map, and the first entry of its "details" or "bankTransferResult" list can supply a more
 * specific "errorMessage". The exception is logged with the request log data before the callback
 * runs, and the loader is hidden last.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError

import java.util.ArrayList
import java.util.HashMap

import retrofit2.HttpException

fun handleRefundError(
    result: UseCaseResult.Error,
    reqLogObject: HashMap<String, Any>,
    completion: (Any?, MPError?) -> Unit
) {
    // Only an HttpException gets its error body parsed. Any other exception leaves jobj null, so
    // both lookups below are skipped.
    val jobj = if (result.exception is HttpException) MPUtility.getHashMapFromError(result.exception as HttpException) else null
    var errorMsg = result.exception.message ?: ""
    if (jobj != null) {
        when (val detail = jobj["details"]) {
            is ArrayList<*> -> {
                when (val errorObj = (jobj["details"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                    null -> {

                    }
                    else -> {
                        when (errorObj["errorMessage"]) {
                            is String -> {
                                errorMsg = errorObj["errorMessage"] as String
                            }
                        }
                    }
                }
            }
        }
    }
    // This runs after the details lookup and overwrites its result, so when both lists carry a
    // string message, the bankTransferResult one wins.
    if (jobj != null) {
        when (val bankTransferResult = jobj["bankTransferResult"]) {
            is ArrayList<*> -> {
                when (val errorObj = (jobj["bankTransferResult"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                    null -> {

                    }
                    else -> {
                        when (errorObj["errorMessage"]) {
                            is String -> {
                                errorMsg = errorObj["errorMessage"] as String
                            }
                        }
                    }
                }
            }
        }
    }
    MPDeviceLogManager.createTransactionResponseLoging(result.exception, reqLogObject)
    completion.invoke(result.exception, MPError(errorMsg))
    QMessage.hideLoader()
}
