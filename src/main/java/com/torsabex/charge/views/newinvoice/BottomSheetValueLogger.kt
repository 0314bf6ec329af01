/*
 * Prints the bottom sheet's current value to standard output.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.material.BottomSheetScaffoldState

class BottomSheetValueLogger( private val modalBottomSheetState: BottomSheetScaffoldState ) {

    /**
     * Because it is declared suspend, it can only be called from a coroutine.
     */
    suspend operator fun invoke( ) {
        val currentValue = modalBottomSheetState.bottomSheetState.currentValue
        println(currentValue)
    }


}
