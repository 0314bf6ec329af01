/*
 * Collapses the scaffold's bottom sheet whenever invoked, whatever the Boolean argument is.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InvoiceFilterSheetCollapse(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        // collapse() is a suspending call, so it runs in a coroutine from the supplied scope and
        // invoke returns before the sheet has finished closing.
        scope.launch(block = { // close bottom sheet
            modalBottomSheetState.bottomSheetState.collapse()
        })
    }
}
