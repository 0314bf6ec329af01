/*
 * Factory that creates a fresh Compose state for the password error flag, starting false.
 */
package com.torsabex.charge.views.login

import androidx.compose.runtime.mutableStateOf

internal object LoginViewPasswordErrorState : Function0<androidx.compose.runtime.MutableState<Boolean>> {
    override fun invoke(): androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(false)
}
