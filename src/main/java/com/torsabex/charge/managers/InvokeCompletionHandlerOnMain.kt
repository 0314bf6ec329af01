/*
 * Passes the message to the handler on the calling thread; showReceiptResultMessage calls it
 * within the Main dispatcher.
 */
package com.torsabex.charge.managers

fun invokeCompletionHandlerOnMain(completionHandler: (String) -> Unit, message: String) {
    completionHandler(message)
}
