/*
 * Bridges validation results back to the login screen: each error callback sets its Compose flag
 * to true, and success hands the model to the outer listener.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.callbacks.LoginListener

class ValidationResultListener(
    private val emailError: androidx.compose.runtime.MutableState<Boolean>,
    private val passwordError: androidx.compose.runtime.MutableState<Boolean>,
    private val listener: LoginListener?,
    private val loginModel: MPLoginViewModel
) : LoginListener {
    override fun onEmailError() {
        emailError.value = true
    }

    override fun onPasswordError() {
        passwordError.value = true
    }

    /**
     * A null listener makes success a no-op.
     */
    override fun onValidationDone() {
        listener?.clickToLogin(loginModel)
    }
}
