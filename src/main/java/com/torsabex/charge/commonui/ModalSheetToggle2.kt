/*
 * Animates the scaffold's bottom sheet, collapsing on false and expanding on true; it suspends, so
 * callers need a coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

internal suspend  fun ModalSheetToggle2(expanded: Boolean, sheetState: BottomSheetScaffoldState)
{
    if (!expanded)
    {
        sheetState.bottomSheetState.collapse()
    }
    else
    {
        sheetState.bottomSheetState.expand()
    }
}
