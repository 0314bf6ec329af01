/*
 * Dismiss callback that ignores its Int argument and sets the given Boolean state to false.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class SendMailPopupDismiss(
    private val mutableState: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        mutableState.value = false
    }
}
