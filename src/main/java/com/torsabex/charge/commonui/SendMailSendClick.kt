/*
 * Send handler that ignores its Int argument, first sets the Boolean state to false, then passes
 * the field's current text to the optional send callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SendMailSendClick(
    private val mutableState: MutableState<Boolean>,
    private val onSendButtonClick: ((String) -> Unit)?,
    private val email: MutableState<TextFieldValue>
) : (Int) -> Unit {
    override fun invoke(div: Int) {
        mutableState.value = false
        // When the callback is null, the click only clears the state.
        onSendButtonClick?.invoke(email.value.text)
    }
}
