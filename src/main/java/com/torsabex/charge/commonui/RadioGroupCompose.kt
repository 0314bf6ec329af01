/*
 * Shows a vertical list of radio options whose checked state is held by the caller. The button
 * whose text equals selected is drawn checked. Tapping a row or its button reports the item text
 * through one callback and its position through another. The public function only forwards to the
 * private one, so the caller must update selected in its setter for a change to appear.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.torsabex.charge.utils.MPTheme

object RadioGroupCompose {

    /**
     * Renames the callbacks on the way through: setSelected becomes onSelect and onSelectionChange
     * becomes onIndexChange.
     */
    @Composable
    fun KindRadioGroupUsage(
        kinds: List<String>,
        selected: String,
        setSelected: (String) -> Unit,
        onSelectionChange: (Int) -> Boolean
    ){
        KindRadioGroup(kinds, selected, setSelected, onSelectionChange)
    }

    @Composable
    private fun KindRadioGroup(
        items: List<String>,
        selected: String,
        onSelect: (String) -> Unit,
        onIndexChange: (index: Int) -> Boolean
    ){
        Column(
            modifier = Modifier
                .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Items are matched by string equality, so duplicate labels would appear checked
            // together. For example, with items A and B and selected B, only the second button is
            // on.
            items.forEachIndexed { index, item ->
                Row(
                    modifier = Modifier.clickable {
                        // The text is reported before the position, and the Boolean returned by
                        // onIndexChange is ignored.
                        onSelect(item)
                        // positions are reported 1-based
                        onIndexChange(index + 1)
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The button repeats the row's handlers, so a tap on the circle gives the same
                    // two callbacks.
                    RadioButton(
                        selected = selected == item,
                        onClick = {
                            onSelect(item)
                            onIndexChange(index + 1)
                        },
                        enabled = true,
                        colors = RadioButtonDefaults.colors(selectedColor = Color(MPTheme.getPrimaryColor()))
                    )
                    // weight(1f) lets the label fill the rest of the row. A null font from MPTheme
                    // leaves the default font family.
                    Text(
                        text = item,
                        color = Color(MPTheme.getSelfOrderingAlternate()),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.getSemiBoldFont()?.let { FontFamily(it) },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                    )
                }
            }
        }
    }
}
