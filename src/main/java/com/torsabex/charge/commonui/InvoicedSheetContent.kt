/*
 * Connects three bottom sheet states to the Boolean callbacks that
 * MPCommonComposeUI6.ManualorQRViewFromInvoice takes for an invoiced order. Each callback launches
 * a coroutine that collapses its sheet when given false and expands it when given true. The back
 * and WorldNet callbacks run in scope, and the manual entry callback runs in manualQRScope.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.model.cbmodels.CBOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ColumnScope.InvoicedSheetContent(
    order: CBOrder,
    listener: ChargeButtonListener,
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState,
    manualQRScope: CoroutineScope,
    manualQRSheetState: BottomSheetScaffoldState,
    worldNetSheetState: BottomSheetScaffoldState
) {
    MPCommonComposeUI6.ManualorQRViewFromInvoice(
        order = order,
        onBackClicked = { it ->
            scope.launch {
                if (!it) {
                    modalBottomSheetState.bottomSheetState.collapse()
                } else {
                    modalBottomSheetState.bottomSheetState.expand()
                }
            }
        },
        onManualEntryToggleClicked = { it ->
            manualQRScope.launch {
                // The rule is the same as for the back callback: false, such as a toggle switched
                // off, collapses the manual QR sheet.
                if (!it) {
                    manualQRSheetState.bottomSheetState.collapse()
                } else {
                    manualQRSheetState.bottomSheetState.expand()
                }
            }
        },
        onWorldNetEntryToggleClicked = { it ->
            scope.launch {
                if (!it) {
                    worldNetSheetState.bottomSheetState.collapse()
                } else {
                    worldNetSheetState.bottomSheetState.expand()
                }
            }
        },
        listener = listener
    )
}
