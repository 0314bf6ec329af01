/*
 * Shows MPCommonComposeUI6.ImageSelectButtonClickView inside a column, passing the listener and
 * popup flag straight through. Its onExpand is a ModalSheetToggleLauncher, so each Boolean
 * reported launches a sheet change on scope.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.torsabex.charge.callbacks.CommonListeners

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.ImageSelectContent(
    listener: CommonListeners?,
    popupControl: MutableState<Boolean>,
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState
)
{
    MPCommonComposeUI6.ImageSelectButtonClickView(
        listeners = listener,
        onExpand = ModalSheetToggleLauncher(
            scope = scope,
            sheetState = modalBottomSheetState
        ),
        popupControl = popupControl
    )
}
