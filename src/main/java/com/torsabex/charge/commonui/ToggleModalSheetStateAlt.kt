/*
 * Works the same way as ToggleModalSheetState: true expands the sheet and false collapses it.
 * ModalSheetToggleAlt launches this on its scope each time it is called.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class ToggleModalSheetStateAlt(private val expanded: Boolean, private val modalBottomSheetState: BottomSheetScaffoldState) : suspend () -> Unit {


    override suspend fun invoke() {
        if (expanded == false) {
            modalBottomSheetState.bottomSheetState.collapse()

        } else {
            modalBottomSheetState.bottomSheetState.expand()

        }
    }

}
