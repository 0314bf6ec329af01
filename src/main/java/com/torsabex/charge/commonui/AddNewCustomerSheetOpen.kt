/*
 * Calls the given sheet-state callback with true whenever invoked.
 */
package com.torsabex.charge.commonui

internal class AddNewCustomerSheetOpen(private val modalBottomSheetState: (Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        modalBottomSheetState(true)
    }

}
