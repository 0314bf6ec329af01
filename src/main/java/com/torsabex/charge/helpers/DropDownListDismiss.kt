/*
 * Closes a dropdown by setting the shared unitExpanded flag to false.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

class DropDownListDismiss (
    private val unitExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        unitExpanded.value = false
    }
}
