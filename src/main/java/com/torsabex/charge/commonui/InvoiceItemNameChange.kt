/*
 * Stores every item name edit unchanged in the held state, with no length limit or trimming.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class InvoiceItemNameChange(private val itemname: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        itemname.value=it
    }

}
