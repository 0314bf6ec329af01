/*
 * Hides the loader and toasts the exception's localized message, or Failed when it is null.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.helpers.QMessage

internal fun LoginFragment.showForgotPasswordFailure(e: Exception) {
    QMessage.hideLoader()
    QMessage.showToast(e.localizedMessage ?: "Failed")
}
