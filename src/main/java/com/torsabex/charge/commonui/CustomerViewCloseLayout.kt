/*
 * Resets the shared visibleLay state to 0 when invoked, whatever value it held.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class CustomerViewCloseLayout(private val visibleLay: MutableState<Int>): () -> Unit {
    override fun invoke() {
        visibleLay.value=0
    }

}
