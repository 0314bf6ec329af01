/*
 * Routes the boolean callbacks of MPCommonComposeUI6.ManualorQRView to three bottom sheets: true
 * expands a sheet, false collapses it. Expand and collapse suspend, so each callback launches them
 * in the scope paired with its sheet, and the listener and price pass through unchanged.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DashboardSheetContent(val listener: ChargeButtonListener,
                            val price: MutableState<String>,
                            val scope:  CoroutineScope, val modalBottomSheetState: BottomSheetScaffoldState,
                            val manualQRScope: CoroutineScope, val manualQRSheetState : BottomSheetScaffoldState,
                            val worldNetScope: CoroutineScope, val worldNetSheetState: BottomSheetScaffoldState) {
    /**
     * Declared on ColumnScope, so it can only be called from inside a Column's content lambda.
     */
    @Composable
    fun ColumnScope.Content() {

        MPCommonComposeUI6.ManualorQRView(showManualQRView = {
            scope.launch {
                // showManualQRView(false) collapses modalBottomSheetState, and true expands it.
                if (it.not()) {
                    modalBottomSheetState.bottomSheetState.collapse()
                } else {
                    modalBottomSheetState.bottomSheetState.expand()
                }
            }

        }, showQRBottomSheet = {
            manualQRScope.launch {
                // Drives only the manual/QR sheet, independently of the other two sheets.
                if (it.not()) {
                    manualQRSheetState.bottomSheetState.collapse()
                } else {
                    manualQRSheetState.bottomSheetState.expand()
                }
            }

        }, showWorldNet = {
            worldNetScope.launch {
                // Drives only the WorldNet sheet; launch returns at once, so the caller is not
                // held up while the sheet moves.
                if (it.not()) {
                    worldNetSheetState.bottomSheetState.collapse()
                } else {
                    worldNetSheetState.bottomSheetState.expand()
                }
            }

        }, listener, price
        )


    }
}
