package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torsabex.charge.managers.MPAddOrderManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sheet content that shows the share-receipt view for the order MPAddOrderManager holds when it
 * composes.
 */
internal class PaymentDoneDialogSheetContent(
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
        traceEventStart(-1486957459, p3, -1, "com.torsabex.charge.commonui.MPCommonComposeUI3.Companion.PaymentDoneBottomSheetsDialog.<anonymous> (MPCommonComposeUI3.kt:684)")
      }

      // The order is fetched on every composition rather than captured, so a recomposition shows
      // whatever order is current at that moment.
      MPCommonComposeUI.Companion_2.ShareRecieptButtonClickView(MPAddOrderManager.INSTANCE.getCurrentOrder(), object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // collapse and expand are suspend calls, so they run in the given scope; each callback
          // starts its own coroutine.
          scope.launch {
            if(!it) {
              modalBottomSheetState.bottomSheetState.collapse()
            } else {
              modalBottomSheetState.bottomSheetState.expand()
            }
          }
        }
      }, popupControl, isBySMS, p2, 36232)
      // Ends the trace section opened above under the same tracing check, keeping start and end
      // paired.
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
