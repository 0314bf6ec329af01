/*
 * Decides whether a refund response that came back without an exception really succeeded, and
 * reports the outcome through the completion callback. The response is logged first, and a nested
 * "transactionResult" map then decides success. On success, the whole response is passed back with
 * no error. On failure, or when that map is absent, the message comes from the first "details"
 * entry, else from the first "bankTransferResult" entry, else it is "Failed", and it is passed
 * with a null result. The loader is hidden once on every path.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError

import java.util.ArrayList
import java.util.HashMap

fun handleRefundSuccess(
    result: UseCaseResult.Success<HashMap<String, Any>>,
    reqLogObject: HashMap<String, Any>,
    completion: (Any?, MPError?) -> Unit
) {
    result.data.let { response ->
        MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject)
        when (val transactionResult = response["transactionResult"]) {
            is LinkedTreeMap<*, *> -> {
                val transactionsResult = transactionResult as LinkedTreeMap<String, Any?>
                val processorResultCode = transactionsResult["processorResultCode"] as? String
                // Success needs resultCode "A" plus a processor code of "0", "00" or "000". For
                // example, "A" with processorResultCode "00" passes, while "A" with "05", or with
                // no processor code, fails.
                val isSuccess = transactionsResult["resultCode"] == "A"
                        && (processorResultCode == "0" || processorResultCode == "00" || processorResultCode == "000")

                if (isSuccess) {
                    completion(response, null)
                    QMessage.hideLoader()
                    // Returning here skips the hideLoader at the end, so the loader is hidden only
                    // once on this path.
                    return
                } else {
                    // Unlike the error handler, this checks details first and consults
                    // bankTransferResult only when details is not a list.
                    when {
                        response["details"] is ArrayList<*> -> {
                            // An empty list, or a first entry without a string errorMessage, falls
                            // back to "Failed".
                            when (val detail = (response["details"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                                null -> completion(null, MPError("Failed"))
                                else -> when {
                                    detail["errorMessage"] is String -> completion(null, MPError(detail["errorMessage"] as String))
                                    else -> completion(null, MPError("Failed"))
                                }
                            }
                        }
                        response["bankTransferResult"] is ArrayList<*> -> {
                            when (val bankTransferResult = (response["bankTransferResult"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                                null -> completion(null, MPError("Failed"))
                                else -> when {
                                    bankTransferResult["errorMessage"] is String -> completion(null, MPError(bankTransferResult["errorMessage"] as String))
                                    else -> completion(null, MPError("Failed"))
                                }
                            }
                        }
                        else -> completion(null, MPError("Failed"))
                    }
                }
            }
            else -> {
                // A transactionResult that is absent or not a map counts as a failure and uses the
                // same message lookup as above.
                when {
                    response["details"] is ArrayList<*> -> {
                        when (val detail = (response["details"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                            null -> {
                                completion(null, MPError("Failed"))
                            }
                            else -> {
                                when (detail["errorMessage"]) {
                                    is String -> completion(null, MPError(detail["errorMessage"] as String))
                                    else -> {
                                        completion(null, MPError("Failed"))
                                    }
                                }
                            }
                        }
                    }
                    response["bankTransferResult"] is ArrayList<*> -> {
                        when (val bankTransferResult = (response["bankTransferResult"] as ArrayList<LinkedTreeMap<String, Any?>>).firstOrNull()) {
                            null -> {
                                completion(null, MPError("Failed"))
                            }
                            else -> {
                                when (bankTransferResult["errorMessage"]) {
                                    is String -> completion(null, MPError(bankTransferResult["errorMessage"] as String))
                                    else -> {
                                        completion(null, MPError("Failed"))
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        completion(null, MPError("Failed"))
                    }
                }
            }
        }
    }
    // Reached on every path except the early success return.
    QMessage.hideLoader()
}
