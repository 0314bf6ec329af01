/*
 * Closes a popup by setting the Boolean state it was built with to false.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

class PaymentDoneDialogCloseAction(private val popupControl: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        popupControl.value = false
    }
}
