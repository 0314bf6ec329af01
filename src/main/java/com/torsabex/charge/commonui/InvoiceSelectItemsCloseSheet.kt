/*
 * Closes the item picker sheet by passing false to the visibility callback; the index is ignored.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.internal.Lambda

internal class InvoiceSelectItemsCloseSheet(
    private val modalBottomSheetState: (Boolean) -> Unit
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(it: Int) {
        modalBottomSheetState(false)
    }
}
