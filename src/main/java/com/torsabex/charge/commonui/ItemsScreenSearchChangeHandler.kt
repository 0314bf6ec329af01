package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CatalogueListener

internal class ItemsScreenSearchChangeHandler(
    private val searchtext: MutableState<TextFieldValue>,  // Specific state type
    private val catalogListener: CatalogueListener         // Specific listener type
) : Function1<TextFieldValue, Unit> {

    override fun invoke(it: TextFieldValue) {             // Input type is TextFieldValue
        searchtext.value = it                             // Compose state assignment
        // Called on every change, even an empty query or a cursor-only change, because
        // TextFieldValue also carries the selection.
        catalogListener.onRefreshItems(it.text)           // Listener call with text
    }
}
