/*
 * Writes each TextFieldValue it receives into the shared searchtext state, so text, selection and
 * composition are stored together for later reads.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TransactionHistorySearchTextUpdater(
    private val searchtext: MutableState<TextFieldValue>,
) : Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        searchtext.value = it
    }
}
