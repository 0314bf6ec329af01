/*
 * Sends the result map's "message" text to the completion handler on the Main dispatcher, then
 * hides the loader whether or not a message was sent.
 */
package com.torsabex.charge.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showReceiptResultMessage(
    resultMap: HashMap<String, Any>,
    completionHandler: (String) -> Unit
) {
    if (resultMap.containsKey("message")) {
        // Only a non-empty String counts, so a number or "" under "message" is skipped.
        if (resultMap["message"] as? String != null && (resultMap["message"] as? String)!!.isNotEmpty()) {
            val message = resultMap["message"].toString()
            withContext(Dispatchers.Main) {
                invokeCompletionHandlerOnMain(completionHandler, message)
            }
        }
    }

    // Runs after the handler returns, or straight away when no message qualified.
    hideReceiptLoader()
}
