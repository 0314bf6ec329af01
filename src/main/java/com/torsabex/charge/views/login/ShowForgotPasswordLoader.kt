/*
 * Shows the QMessage loader with a fixed Loading... text for forgot-password work.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.helpers.QMessage

internal fun LoginFragment.showForgotPasswordLoader() {
    QMessage.showLoader("Loading...")
}
