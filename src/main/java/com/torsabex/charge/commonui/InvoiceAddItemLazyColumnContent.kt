/*
 * Turns the two shared field states into a LazyListScope builder; invoking it adds one list item
 * that shows the quick-item entry fields.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class InvoiceAddItemLazyColumnContent(val itemName: MutableState<TextFieldValue>,
                                      val price:MutableState<TextFieldValue>) : (LazyListScope) -> Unit{
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            InvoiceAddItemButtonClickItemContent(itemName,price)
        }
    }
}
