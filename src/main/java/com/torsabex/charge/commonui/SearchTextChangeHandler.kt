/*
 * Two handlers for edits in the search field. Each stores the new field value in shared state and
 * then asks a listener to reload: one reloads catalogue items and one reloads customers.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.CustomerListener

/**
 * The text is read back from the state after it is written, so the refresh uses the value just
 * stored.
 */
fun SearchTextChangeHandler(
    searchText: MutableState<TextFieldValue>,
    listener: CatalogueListener
) = { it: TextFieldValue ->
    searchText.value = it
    listener.onRefreshItems(searchText.value.text)
}

class SearchTextChangeHandler(
    private val searchText: MutableState<TextFieldValue>,
    private val listener: CustomerListener
) : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        searchText.value = value
        // Every edit passes 0 and true together with the typed text.
        listener.onCustomerRefresh(
            0,
            value.text,
            true
        )
    }
}
