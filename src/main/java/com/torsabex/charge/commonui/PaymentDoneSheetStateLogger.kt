/*
 * Reads the scaffold bottom sheet's current value when run as a suspend block and prints it to
 * standard output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope

internal class PaymentDoneSheetStateLogger(
  private val modalBottomSheetState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    val currentValue = modalBottomSheetState.bottomSheetState.currentValue
    println(currentValue)
  }
}
