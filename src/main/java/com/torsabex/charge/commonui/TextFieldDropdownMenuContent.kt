/*
 * Fills a dropdown menu's column with one item per address, in list order, each showing the full
 * address and wired to a DropdownItemClick that updates the field and reports the selection.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable

import com.torsabex.charge.model.datamodels.MPGeoAddressDM

private class TextFieldDropdownMenuContent(
    private val list: List<MPGeoAddressDM>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (String, String) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // An empty list emits no items, leaving the menu blank.
        list.forEach { text ->
            run {
                DropdownMenuItem(onClick = DropdownItemClick(setValue, text, onItemSelected)) {
                    DropdownItemContent(text)
                }
            }
        }
    }
}
