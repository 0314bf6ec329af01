/*
 * Composable dropdown body that emits one full-width item per entry in unitOptions. Because
 * unitOptions is a snapshot list, adding or removing entries recomposes the menu. Tapping an item
 * stores that entry in unitSelection and sets unitExpanded to false, so one tap both picks the
 * value and closes the menu.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

class DropDownListMenu (
    private val unitOptions: SnapshotStateList<String>,
    private val unitSelection: MutableState<String>,
    private val unitExpanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        // Items appear in list order, and an empty unitOptions gives a menu with no items. For the
        // entry "7" the item reads "7 Days", while a non-numeric entry reads Select. Tapping
        // either one stores the raw entry, not the shown text.
        unitOptions.forEach { keyWord ->
            DropdownMenuItem(onClick = {
                unitSelection.value = keyWord
                unitExpanded.value = false
            },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Numeric options are day counts; anything else is the placeholder entry
                Text(
                    text = if (keyWord.toIntOrNull() != null) "$keyWord Days" else "Select",
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp
                )
            }
        }
    }
}
