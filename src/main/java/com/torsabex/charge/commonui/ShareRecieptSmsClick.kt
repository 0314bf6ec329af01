/*
 * SMS choice: it sets isBySMS to true, reports false to onSelected and then sets popupControl to
 * true.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class ShareRecieptSmsClick(
    private val isBySMS: MutableState<Boolean>,
    private val onSelected: (Boolean) -> Unit,
    private val popupControl: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isBySMS.value = true
        onSelected(false)
        popupControl.value = true
    }
}
