/*
 * Renders one dropdown row for each item pair and labels the row with the name of the pair's
 * second element. Each row gets a click handler built from the value setter, that pair and the
 * selection callback.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.intuit.ssp.R
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

@Composable
internal fun ColumnScope.DropdownMenuContent(
    list: List<Pair<MPItemDM, CBItem>>,
    setValue: (String) -> Unit,
    onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit
) {
    // Rows appear in list order. An empty list renders no rows, and duplicate pairs produce
    // duplicate rows.
    list.forEach { item ->
        DropdownMenuItem(
            onClick = TextFieldDropdownItemSelect(
                setValue = setValue,
                text = item,
                onItemSelected = onItemSelected
            ),
            content = {
                val mediumFont = MPTheme.mediumFont
                Text(
                    text = item.second.name,
                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                    fontFamily = if (mediumFont != null) {
                        // Uses the theme's medium font when one is set. Otherwise null leaves the
                        // font choice to Text's default.
                        FontFamily(mediumFont)
                    } else {
                        null
                    })
            })
    }
}
