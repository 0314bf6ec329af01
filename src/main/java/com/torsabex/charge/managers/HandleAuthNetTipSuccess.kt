package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError

/**
 * Only a numeric status of exactly 1 succeeds with a null error. Data is always passed to completion.
 */
fun handleAuthNetTipSuccess(
    result: UseCaseResult.Success<HashMap<String, Any?>>,
    reqLogObject: HashMap<String, Any?>,
    completion: (Any?, MPError?) -> Unit
) {
    val data = result.data
    MPDeviceLogManager.createTransactionResponseLoging(data, reqLogObject)

    // Gson reads JSON numbers as Double; a missing or non-numeric status is an unknown error.
    val status = fromAnyToInt(data?.get("status"))
    if (status != null) {
        if (status == 1) {
            completion(data, null)
            return
        } else {
            val msg = data?.get("msg") as? String
            // A null or empty msg falls back to the localized failed text.
            val err = msg?.takeIf { it.isNotEmpty() } ?: localizedString(R.string.failed)
            completion(data, MPError(err))
            return
        }
    } else {
        completion(data, MPError(localizedString(R.string.unknown_error)))
        return
    }
}
