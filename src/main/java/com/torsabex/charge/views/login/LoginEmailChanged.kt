/*
 * Handles each email field edit by copying the text into the view model and the Compose state, and
 * clearing the email error flag.
 */
package com.torsabex.charge.views.login

import androidx.compose.runtime.MutableState

class LoginEmailChanged(private val loginModel: MPLoginViewModel, private val email: MutableState<String>, private val emailError: MutableState<Boolean>) : (String) -> Unit {
    override operator fun invoke(it: String) {
        loginModel.emailAddress = it
        email.value = it
        emailError.value = false
    }
}
