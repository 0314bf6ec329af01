/*
 * Print choice: it sets isBySMS to false, reports false to onSelected and then sets popupControl
 * to true.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class ShareRecieptPrintClick(
    private val isBySMS: MutableState<Boolean>,
    private val onSelected: (Boolean) -> Unit,
    private val popupControl: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isBySMS.value = false
        onSelected(false)
        popupControl.value = true
    }
}
