/*
 * Sends a void-auth request through MPApiHelper.authNetTipRequest, logs the response, and reports
 * the outcome to a completion callback on the main dispatcher. A success needs status 1 and a map
 * under "data". The data is then given a "request" map, and any "res" map is merged into its top
 * level. A failed status yields an MPError, and a call error also hides the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must be called from a coroutine. The callback runs on Dispatchers.Main, not on the caller's
 * dispatcher.
 */
private suspend fun requestToAuthNetVoidAuth(
    request: MPServiceRequest,
    reqLogObject: HashMap<String, Any>,
    model: MPTransactionObject,
    completion: (Any?, MPError?) -> Unit
) {
    when(val result = MPApiHelper.authNetTipRequest(request)) {
        is UseCaseResult.Success<*> -> {
            withContext(Dispatchers.Main) {
                val data = result.data as HashMap<String, Any?>
                MPDeviceLogManager.createTransactionResponseLoging(data, reqLogObject)
                // Success needs a numeric "status" of 1 and "data" to be a map; any other status
                // takes the error branch.
                if(fromAnyToInt(data.get("status")) == 1 && data.get("data") is Map<*, *>) {
                    val requestObj: HashMap<String, Any?> = hashMapOf()
                    requestObj["ibxToken0"] = data.get("token")
                    requestObj["nameOnCard"] = model.cardHolderName
                    // The "request" map carries the returned token under "ibxToken0" and the card
                    // holder name from the model.
                    data.put("request", requestObj)

                    // check if "res" exist in data level
                    if (data.get("res") != null) {
                        val resMap = data.get("res")!! as? Map<*, *>
                        resMap?.let {
                            // Entries from "res" overwrite same-named top-level keys. For example,
                            // a "msg" inside "res" replaces the outer "msg".
                            resMap.forEach { data[it.key as String] = it.value }
                        }
                    }
                    completion(data, null)

                } else {
                    // Uses the localized "failed" text when "msg" is missing, not a String, or
                    // empty.
                    val errorMessage: String = (if(data["msg"] as? String != null && (data["msg"] as String).isNotEmpty()) data["msg"] else localizedString(R.string.failed)) as String
                    completion(data, MPError(errorMessage))
                }
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                MPDeviceLogManager.createTransactionResponseLoging(
                    result.exception,
                    reqLogObject
                )
                // The exception itself is passed as the result. A null message becomes an empty
                // error string.
                completion(
                    result.exception,
                    MPError(result.exception.message ?: "")
                )
                QMessage.hideLoader()
            }
        }
        else -> UseCaseResult.Empty
    }
}
