package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Fills the available space and hands all three state holders on to the dialog content.
 */
class PaymentDoneDialogBody(
    private val popupControl: MutableState<Boolean>,
    private val mutableState: MutableState<Int>,
    private val modalBottomSheetState: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            paymentDoneDialogContent(popupControl, mutableState, modalBottomSheetState)
        }
    }
}
