package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torsabex.charge.model.cbmodels.CBOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Same sheet content as the dialog version, but for an order passed in rather than read from
 * MPAddOrderManager.
 */
internal class PaymentDoneViewSheetContent(
  private val order: CBOrder,
  private val popupControl: MutableState<Boolean>,
  private val isBySMS: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : Function3<ColumnScope, Composer, Int, Unit> {
  override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
    // Skip when the inputs are unchanged and the composer allows skipping
    if((p3 and 0x51) == 16 && p2.skipping) {
      p2.skipToGroupEnd()
    } else {
      if(isTraceInProgress()) {
        traceEventStart(372670018, p3, -1, "com.torsabex.charge.commonui.MPCommonComposeUI3.Companion.PaymentDoneBottomSheetsView.<anonymous> (MPCommonComposeUI3.kt:598)")
      }

      MPCommonComposeUI.Companion_2.ShareRecieptButtonClickView(order, object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // Sheet moves are suspend calls, so they run in the given scope; every callback starts a
          // new coroutine.
          scope.launch {
            // false collapses the sheet and true expands it.
            if(!it) {
              modalBottomSheetState.bottomSheetState.collapse()
            } else {
              modalBottomSheetState.bottomSheetState.expand()
            }
          }
        }
      }, popupControl, isBySMS, p2, 33160)
      // Closes the trace section opened above, keeping start and end paired.
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
