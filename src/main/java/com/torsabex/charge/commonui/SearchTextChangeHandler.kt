package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.CatalogueListener

/**
 * Stores the new value first, so the refresh reads the updated text.
 */
fun SearchTextChangeHandler(
    searchText: MutableState<TextFieldValue>,
    listener: CatalogueListener
) = { it: TextFieldValue ->
    searchText.value = it
    listener.onRefreshItems(searchText.value.text)
}
