/*
 * Click handler for one address suggestion: writes its full address into the field, then passes
 * the place ID and full address to the selection callback.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.model.datamodels.MPGeoAddressDM

internal class DropdownItemClick(
    private val setValue: (String) -> Unit,
    private val text: MPGeoAddressDM,
    private val onItemSelected: (String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        setValue(text.fullAddress)
        onItemSelected(text.placeID, text.fullAddress)
    }
}
