/*
 * Suspend block that moves the scaffold's bottom sheet to a state fixed at construction: expanded
 * true calls expand and false calls collapse, suspending until the animation ends.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope

internal class PaymentDoneSheetToggle(
  private val expanded: Boolean,
  private val modalBottomSheetState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    if(!expanded) {
      modalBottomSheetState.bottomSheetState.collapse()
    } else {
      modalBottomSheetState.bottomSheetState.expand()
    }
  }
}
