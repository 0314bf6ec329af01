/*
 * Wraps a payment-done dialog as composable content that receives padding. The dialog's Boolean
 * callback moves the scaffold's bottom sheet: true expands it and false collapses it. The view
 * number and both visibility flags are shared MutableState objects, so the dialog's writes reach
 * every holder of the same objects. FullSize fills the screen with a Surface and passes its own
 * states and callback to the dialog content.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class PaymentDoneDialogBody(
  private val dashboardBottomSheetViewNo: MutableState<Int>,
  private val popupControl: MutableState<Boolean>,
  private val dialogControl: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : @Composable (PaddingValues) -> Unit {
  @Composable
  override fun invoke(p1: PaddingValues) {
      MPCommonComposeUI5.PaymentDoneDialog(object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // expand and collapse are suspend calls on the sheet state, so the plain callback starts
          // a coroutine on scope instead of calling them directly.
          scope.launch {
            if(!it) {
              modalBottomSheetState.bottomSheetState.collapse()
            } else {
              modalBottomSheetState.bottomSheetState.expand()
            }
          }
        }
      }, dashboardBottomSheetViewNo, popupControl, dialogControl)
  }

    /**
     * Takes the sheet callback as a ready-made lambda rather than a scope and scaffold state, so
     * the caller decides how a Boolean moves the sheet.
     */
    class FullSize(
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
}
