/*
 * Sets the sheet state to 1, refreshes the fragment's items with an empty string, then opens the
 * bottom sheet, ignoring the index.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState

internal class RefreshItemsAndOpenSheetB(
    private val state: MutableState<Int>,
    private val fragment: MPInvoiceAddEditFragment,
    private val modalBottomSheetState: Function1<Boolean, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        state.value = 1
        fragment.onRefreshItems("")
        modalBottomSheetState(true)
    }
}
