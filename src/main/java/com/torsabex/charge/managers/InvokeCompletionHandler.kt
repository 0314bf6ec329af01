/*
 * Passes the message straight to the completion handler, on whatever thread calls it.
 */
package com.torsabex.charge.managers

fun invokeCompletionHandler(completionHandler: (String) -> Unit, message: String) {
    completionHandler(message)
}
