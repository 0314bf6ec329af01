/*
 * Validates the forgot-password form and, if it passes, forwards it to the login listener. An
 * invalid email or a missing required username shows a toast and stops. Nothing happens when the
 * listener is null.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isValidEmail

internal class ForgotPassSubmitHandler(
    private val loginListener: LoginListener?,
    private val email: MutableState<String>,
    private val username: MutableState<String>,
    private val usernameRequired: MutableState<Boolean>
) : Function1<Int, Unit> {

    override fun invoke(it: Int) {
        if (loginListener != null) {
            if (!email.value.isValidEmail()) {
                QMessage.showToast("Enter valid email address")
                return
            }
            if (username.value.isEmpty() && usernameRequired.value) {
                QMessage.showToast("Enter username")
                return
            }
            // The username is sent only when required; otherwise null is passed even if text was
            // entered.
            loginListener.onForgotPassword(email.value, if (usernameRequired.value) username.value else null)
        }
    }
}
