/*
 * Flips the show-password flag on each call, so it can be passed directly as a click handler.
 */
package com.torsabex.charge.views.login

import androidx.compose.runtime.MutableState

class PasswordVisibilityToggle(private val showPassword: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        showPassword.value = !showPassword.value
    }
}
