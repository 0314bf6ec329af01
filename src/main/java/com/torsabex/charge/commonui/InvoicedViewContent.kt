/*
 * Builds the sheet's content when it is composed: it reads the order's balance, asks
 * MPPaymentHelper for button prices and passes those with two sheet toggles to
 * MPCommonComposeUI5.WorldNetView. The caller must supply a separate coroutine scope and scaffold
 * state for the modal sheet and for the WorldNet sheet, and each toggle gets only its own pair.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPPaymentHelper
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import kotlinx.coroutines.CoroutineScope

class InvoicedViewContent
constructor(private val order: CBOrder, private val cardVisble: MutableState<Boolean>, private val listener: ChargeButtonListener, private val payment: CBPayment?, private val scope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState, private val worldNetscope: CoroutineScope, private val worldNetSheetState: BottomSheetScaffoldState) {
    // Bottom sheet content: the WorldNet view, priced from the order's remaining balance
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // New toggle objects are built on every composition, because nothing here remembers them
        // between calls.
        val function = ModalSheetToggle(scope, modalBottomSheetState)
        val function1 = WorldNetSheetToggle(worldNetscope, worldNetSheetState)
            // Both branches give the balance with null turned into 0.0, so 12.5 stays 12.5 and
            // null becomes 0.0.
            var total = if ((order.balanceAmount ?: 0.0) != 0.0) order.balanceAmount ?: 0.0 else 0.0
            // The payment may be null, and it is passed on as it is, next to the balance and the
            // order.
            val cashCardForButtons = MPPaymentHelper.getCashCardPriceForButtons(total, order = order, payment = payment)
            MPCommonComposeUI5.WorldNetView(order, cardVisble, function, function1, listener, cashCardForButtons)
    }
}
