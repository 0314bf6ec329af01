/*
 * Handles each password field edit by copying the text into the view model and the Compose state,
 * and clearing the password error flag.
 */
package com.torsabex.charge.views.login

import androidx.compose.runtime.MutableState

class LoginPasswordChanged(private val loginModel: MPLoginViewModel, private val password: MutableState<String>, private val passwordError: MutableState<Boolean>) : (String) -> Unit {
    override operator fun invoke(it: String) {
        loginModel.password = it
        password.value = it
        passwordError.value = false
    }
}
