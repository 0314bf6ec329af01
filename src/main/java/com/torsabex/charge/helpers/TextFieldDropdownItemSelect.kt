/*
 * Selection handler that first writes the chosen CBItem's name through setValue, then passes the
 * whole MPItemDM and CBItem pair to onItemSelected.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class TextFieldDropdownItemSelect (
    private val setValue: (String) -> Unit,
    private val text: Pair<MPItemDM, CBItem>,
    private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit
) : () -> Unit {
    override fun invoke() {
        setValue(text.second.name)
        onItemSelected(text)
    }
}
