/*
 * Dismiss callback that sets the given Boolean state to false.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class SendMailDismiss(private val mutableState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        mutableState.value = false
    }
}
