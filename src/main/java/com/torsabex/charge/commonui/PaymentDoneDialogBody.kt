package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Scaffold body that shows PaymentDoneDialog and passes it the shared view-number, popup and
 * dialog states.
 */
internal class PaymentDoneDialogBody(
  private val dashboardBottomSheetViewNo: MutableState<Int>,
  private val popupControl: MutableState<Boolean>,
  private val dialogControl: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : Function3<PaddingValues, Composer, Int, Unit> {
  override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
    // Skip when the inputs are unchanged and the composer allows skipping
    if((p3 and 0x51) == 16 && p2.skipping) {
      p2.skipToGroupEnd()
    } else {
      if(isTraceInProgress()) {
        traceEventStart(1769431574, p3, -1, "com.torsabex.charge.commonui.MPCommonComposeUI3.Companion.PaymentDoneBottomSheetsDialog.<anonymous> (MPCommonComposeUI3.kt:700)")
      }

      MPCommonComposeUI5.INSTANCE.PaymentDoneDialog(object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // Each callback launches a separate coroutine; an earlier collapse or expand is not
          // cancelled here.
          scope.launch {
            // false collapses the sheet and true expands it.
            if(!it) {
              modalBottomSheetState.bottomSheetState.collapse()
            } else {
              modalBottomSheetState.bottomSheetState.expand()
            }
          }
        }
      }, dashboardBottomSheetViewNo, popupControl, dialogControl, p2, 28080)
      // Closes the trace section opened above only when tracing is active, matching the start.
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

    /**
     * Fills the available space and hands all three state holders on to the dialog content.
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
