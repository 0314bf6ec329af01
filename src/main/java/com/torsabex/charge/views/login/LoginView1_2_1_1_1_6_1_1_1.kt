package com.torsabex.charge.views.login

import androidx.compose.runtime.MutableState

class LoginView1_2_1_1_1_6_1_1_1(private val showPassword: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        // Toggles the flag, so two calls restore the original state.
        showPassword.value = !showPassword.value
    }
}
