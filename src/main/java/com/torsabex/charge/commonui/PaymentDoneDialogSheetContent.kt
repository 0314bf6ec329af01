/*
 * Supplies bottom-sheet column content that shows the share-receipt view for MPAddOrderManager's
 * order, with the view's Boolean callback expanding the sheet on true and collapsing it on false.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.torsabex.charge.managers.MPAddOrderManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaymentDoneDialogSheetContent(
  private val popupControl: MutableState<Boolean>,
  private val isBySMS: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(p1: ColumnScope) {
      // currentOrder is read each time this composable runs, not stored at construction, so the
      // view gets whatever order the manager holds at that moment.
      MPCommonComposeUI.ShareRecieptButtonClickView(MPAddOrderManager.currentOrder, object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // Each callback starts its own coroutine, so calls in quick succession can overlap and
          // start competing sheet animations.
          scope.launch {
            if(!it) {
              modalBottomSheetState.bottomSheetState.collapse()
            } else {
              modalBottomSheetState.bottomSheetState.expand()
            }
          }
        }
      }, popupControl, isBySMS)
  }
}
