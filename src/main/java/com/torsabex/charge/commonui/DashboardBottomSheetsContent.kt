package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.DashboardBottomSheetsContent(
    cardVisble: MutableState<Boolean>,
    listener: ChargeButtonListener,
    price: MutableState<String>,
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState,
    worldNetscope: CoroutineScope,
    worldNetSheetState: BottomSheetScaffoldState,
) {
    // A null order makes the comparison true, and the elvis then gives 0.0. A zero balance also
    // gives 0.0. Otherwise the balance passes through, so 25.5 stays 25.5.
    val balanceAmount = if (MPAddOrderManager.currentOrder?.balanceAmount != 0.0)
        MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0
    else
        0.0
    // Each callback collapses its own sheet only when passed false. collapse() suspends, so it is
    // launched in that sheet's scope.
    MPCommonComposeUI5.WorldNetView(
        cardVisble,
        { v ->
            if (!v) {
                scope.launch {
                    modalBottomSheetState.bottomSheetState.collapse()
                }
            }
        },
        { v ->
            if (!v) {
                worldNetscope.launch {
                    worldNetSheetState.bottomSheetState.collapse()
                }
            }
        },
        listener, price,
        MPPaymentHelper.getCashCardPriceForButtons(
            balanceAmount,
            currentOrder = MPAddOrderManager.currentOrder
        )
    )
}
