/*
 * Calls the completion handler with a non-empty reply message, then hides the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun handleSendReceiptOnEmailResult(dicResponse:HashMap<String, Any>, completionHandler: (String?) -> Unit){
    // Without a non-empty string message, the handler is not called at all.
    if (dicResponse.containsKey("message") && !(dicResponse["message"] as? String).isNullOrEmpty())
    {
        val msg = dicResponse["message"].toString()
        completionHandler(msg)
    }
    QMessage.hideLoader()
}
