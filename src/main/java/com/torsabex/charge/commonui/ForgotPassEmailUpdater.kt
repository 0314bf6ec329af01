/*
 * Replaces the held email state with each new text value, as a one-argument callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class ForgotPassEmailUpdater(private val email: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        email.value = it
    }
}
