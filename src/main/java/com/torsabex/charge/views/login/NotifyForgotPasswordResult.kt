/*
 * Passes the forgot-password message unchanged to the caller's completion handler.
 */
package com.torsabex.charge.views.login

internal fun LoginFragment.notifyForgotPasswordResult(completionHandler: (message: String) -> Unit, message: String) {
    completionHandler.invoke(message)
}
