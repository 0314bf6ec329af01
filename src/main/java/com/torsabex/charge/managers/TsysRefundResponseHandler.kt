/*
 * Turns a TSYS refund API response into a completion call. It logs the response against the
 * request log, then reports the data map as success when status is 1 and responseCode is A0014.
 * Otherwise it reports the whole response with an error message, and the loader is hidden after
 * completion either way.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError

fun handleTsysRefundResponse(
    result: UseCaseResult<HashMap<String, Any?>>,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit
) {
    // Expects a Success with non-null data; any other result throws here.
    val apiResponse = (result as UseCaseResult.Success).data!!
    MPDeviceLogManager.createTransactionResponseLoging(apiResponse, reqLogObject)
    if (fromAnyToInt(apiResponse["status"]) == 1) {
        val tsysResponse = apiResponse["data"]
        if (tsysResponse is LinkedTreeMap<*, *>) {
            val responseCode = tsysResponse["responseCode"]
            if (responseCode == "A0014") {
                completion(tsysResponse, null)
                QMessage.hideLoader()
                return
            }
        }
    }
    // Message priority is msg, then name, then the localized unknown error.
    var errorMessage = localizedString(R.string.unknown_error)
    val msg = apiResponse["msg"] as? String
    if (!msg.isNullOrEmpty()) {
        errorMessage = msg
    } else {
        val name = apiResponse["name"] as? String
        if (!name.isNullOrEmpty()) {
            errorMessage = name
        }
    }
    completion(apiResponse, MPError(errorMessage))
    QMessage.hideLoader()
}
