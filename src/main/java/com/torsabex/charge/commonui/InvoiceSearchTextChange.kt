/*
 * Stores each new TextFieldValue in the shared search state, then reloads data with its plain
 * text, so every onValueChange call, including selection-only changes, triggers refreshData.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class InvoiceSearchTextChange(
    private val searchText: MutableState<TextFieldValue>,
    private val refreshData: (String) -> Unit
) : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        searchText.value = value
        val keyword = searchText.value.text
        refreshData(keyword)
    }
}
