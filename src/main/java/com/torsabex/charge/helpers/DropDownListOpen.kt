/*
 * Opens a dropdown by setting the shared unitExpanded flag to true.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

class DropDownListOpen (
    private val unitExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        unitExpanded.value = true
    }
}
