/*
 * Renders the receipt share button inside a column and keeps a bottom sheet in step with it. The
 * share view reports open or closed through a callback. That callback launches a coroutine on the
 * given scope to expand or collapse the sheet. popupControl and isBySms are handed on as shared
 * mutable state, which the share view and this class's creator both see.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.torsabex.charge.model.MPOrderPayment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TransactionDetailsShareContent(
    private val order: MPOrderPayment,
    private val popupControl: MutableState<Boolean>,
    private val isBySms: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        MPCommonComposeUI.ShareRecieptButtonClickView(
            order.order,
            { isOpen ->
                // Expands or collapses the bottom sheet to follow the share view.
                scope.launch {
                    if (!isOpen) {
                        modalBottomSheetState.bottomSheetState.collapse()
                    } else {
                        modalBottomSheetState.bottomSheetState.expand()
                    }
                }
            },
            popupControl,
            isBySms
        )
    }
}
