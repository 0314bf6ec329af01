/*
 * Replaces the held username state with each new text value, as a one-argument callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class ForgotPassUsernameUpdater(private val username: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        username.value = it
    }
}
