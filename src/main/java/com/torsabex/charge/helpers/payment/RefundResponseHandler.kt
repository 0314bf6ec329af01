/*
 * Logs a refund's response together with the original request data, then passes the response and
 * error to the caller's completion.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPError

internal class RefundResponseHandler(
    private val reqLogObject: HashMap<String, Any?>,
    private val completion: (Any?, MPError?) -> Unit
) : (HashMap<String, Any?>?, MPError?) -> Unit {

    override fun invoke(response: HashMap<String, Any?>?, error: MPError?) {
        MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject, errorResponse = error)

        completion(response, error)

        // Runs only after completion returns; it hides the loader and clears the helper's current
        // request and callback.
        QMessage.hideLoader()
        MPBBPOSHelper.currentCallback = null
        MPBBPOSHelper.currentRequest = null
    }
}
