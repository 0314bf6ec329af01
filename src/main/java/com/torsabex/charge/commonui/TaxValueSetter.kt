/*
 * Value-change callback for the tax field that stores each new TextFieldValue in the shared tax
 * state.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TaxValueSetter(
	private val tax: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
	override fun invoke(value: TextFieldValue) {
		tax.value = value
	}
}
