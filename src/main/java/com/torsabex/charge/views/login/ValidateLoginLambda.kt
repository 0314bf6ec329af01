/*
 * Runs when the login action fires: copies the current email, password, checked flag and both
 * error flags from Compose state into MPLoginViewModel, then asks MPValidationUtils to validate
 * it. Results come back through a ValidationResultListener that sets the same error states and
 * forwards success to the optional LoginListener.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.utils.MPValidationUtils

internal class ValidateLoginLambda(
    private val loginModel: MPLoginViewModel,
    private val email: androidx.compose.runtime.MutableState<String>,
    private val password: androidx.compose.runtime.MutableState<String>,
    private val checked: androidx.compose.runtime.MutableState<Boolean>,
    private val emailError: androidx.compose.runtime.MutableState<Boolean>,
    private val passwordError: androidx.compose.runtime.MutableState<Boolean>,
    private val listener: LoginListener?
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // The copying comes first so that the model handed to the validator holds the input as it
        // is now.
        loginModel.emailAddress = email.value
        loginModel.password = password.value
        loginModel.checked = checked.value
        loginModel.emailError =
            emailError.value
        loginModel.passwordError =
            passwordError.value
        MPValidationUtils.validateLoginCredentials(
            loginModel,
            ValidationResultListener(
                emailError,
                passwordError,
                listener,
                loginModel
            )
        )
    }
}
