/*
 * Turns a token sale response into one completion call after logging it. Only a status of 1 with a
 * map under "data" succeeds; every other case passes the response on with an MPError.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.R
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject

fun handleAuthNetTokenSaleSuccess(
    result: UseCaseResult.Success<HashMap<String, Any?>>,
    reqLogObject: HashMap<String, Any?>,
    model: MPPaymentRequestObject,
    completion: (Any?, MPError?) -> Unit
) {
    val data = result.data
    MPDeviceLogManager.createTransactionResponseLoging(data, reqLogObject)

    val status = fromAnyToInt(data["status"])
    if (status == 1) {
        val dataField = data["data"]
        if (dataField is Map<*, *>) {
            val request = HashMap<String, Any?>()
            request["ibxToken0"] = data["token"]
            request["nameOnCard"] = model.cardHolderName
            // The response map is changed in place, so completion receives these added keys along
            // with the copied "res" entries.
            data["request"] = request

            // Copy the "res" entries into the top level of the response
            val res = data["res"]
            if (res is Map<*, *>) {
                for ((k, v) in res) {
                    // k may be Any?; cast to String
                    data[k as String] = v
                }
            }

            completion(data, null)
            return
        }
    }

    // Reached when status is not 1 or "data" is not a map; a missing or empty msg falls back to
    // the localized failure text.
    val msg = data["msg"] as? String
    val err = msg?.takeIf { it.isNotEmpty() } ?: localizedString(R.string.failed)
    completion(data, MPError(err))
}
