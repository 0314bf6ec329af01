/*
 * Supplies bottom-sheet column content that shows the share-receipt view for an order given at
 * construction, with the view's Boolean callback expanding the sheet on true and collapsing it on
 * false.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.torsabex.charge.model.cbmodels.CBOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaymentDoneViewSheetContent(
  private val order: CBOrder?,
  private val popupControl: MutableState<Boolean>,
  private val isBySMS: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(p1: ColumnScope) {
      // order is nullable and passed on unchanged, so what appears for a missing order depends on
      // ShareRecieptButtonClickView.
      MPCommonComposeUI.ShareRecieptButtonClickView(order, object : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
          // The sheet calls suspend, so each callback starts a coroutine on scope, and the sheet
          // moves after the callback returns.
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
