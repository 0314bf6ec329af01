/*
 * Stores the edited search field, then asks for transactions matching its text from position 0, so
 * results restart from the beginning rather than being appended.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SearchTextChanged(private val searchText: MutableState<TextFieldValue>,private val onTransactionsRefresh: (Pair<String, Int>) -> Unit) : (TextFieldValue) -> Unit  {
    override fun invoke(it: TextFieldValue) {
        searchText.value = it
        onTransactionsRefresh(Pair(searchText.value.text,0))
    }
}
