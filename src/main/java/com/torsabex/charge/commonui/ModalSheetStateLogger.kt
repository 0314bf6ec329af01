package com.torsabex.charge.commonui

// Prints the current value of the modal bottom sheet
internal class ModalSheetStateLogger(
    private val modalBottomSheetState: androidx.compose.material.BottomSheetScaffoldState,
) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
    /**
     * The scope is unused; the value is read once and nothing suspends.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        println(modalBottomSheetState.bottomSheetState.currentValue)
    }
}
