/*
 * Suspending collector that watches a text field's interaction stream. On each released press, it
 * sends the field's current text back through setValue, even when the text has not changed.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.CoroutineScope

class TextFieldWithDropdownInteractionCollector (
    private val interactionSource: MutableInteractionSource,
    private val setValue: (String) -> Unit,
    private val value: MutableState<TextFieldValue>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // This collect keeps waiting for new interactions until the calling coroutine is
        // cancelled. Press and Cancel events fall to the empty else branch.
        interactionSource.interactions.collect {
            when (it) {
                is PressInteraction.Release -> {
                    setValue.invoke(value.value.text)
                }
                else -> {
                }
            }
        }
    }
}
