/*
 * Zero-argument click action that starts payFromInvoiceCash in the given scope, because that
 * function suspends and a click callback cannot.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.model.cbmodels.CBOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PayFromInvoiceCashLauncher(
    private val scope: CoroutineScope,
    private val order: CBOrder,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val listener: ChargeButtonListener?
) : () -> Unit {

    /**
     * Each call launches a separate coroutine, so repeated clicks run the whole hold-and-switch
     * flow again.
     */
    override fun invoke() {
        scope.launch {
            payFromInvoiceCash(order, modalBottomSheetState, listener)
        }
    }
}
