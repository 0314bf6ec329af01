/*
 * Hides the QMessage loader from a LoginFragment when forgot-password work ends.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.helpers.QMessage

internal fun LoginFragment.hideForgotPasswordLoader() {
    QMessage.hideLoader()
}
