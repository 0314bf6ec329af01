/*
 * Builds the contents of a custom field's dropdown menu, with one full-width item per entry in the
 * field's dropdown list. Tapping an item hands the field, the chosen entry and the shared expanded
 * flag to CustomFieldDropdownClick.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.utils.MPTheme

@Composable
fun ColumnScope.CustomFieldDropdownContent(customField: MPCustomFieldDM, unitExpanded: MutableState<Boolean>) {
    // A null dropDownList renders no items, and so does an empty one, which leaves the menu with
    // no content.
    customField.dropDownList?.forEach() { lookUpDetailsDM ->
        DropdownMenuItem(
            onClick = {
                CustomFieldDropdownClick(customField, lookUpDetailsDM, unitExpanded)
            },
            modifier = Modifier.fillMaxWidth(),
        ){
            // Each entry shows its display name (empty when null); a null mediumFont leaves the default
            // font family.
            Text(
                text = lookUpDetailsDM.displayName ?: "",
                fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            )
        }
    }
}
