package com.torsabex.charge.commonui

// Prints the current value of the tax bottom sheet
internal class TaxSheetStateLogger(
    private val taxSheetState: androidx.compose.material.BottomSheetScaffoldState,
) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
    /**
     * The scope is unused; this reads the state once and never suspends.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        println(taxSheetState.bottomSheetState.currentValue)
    }
}
