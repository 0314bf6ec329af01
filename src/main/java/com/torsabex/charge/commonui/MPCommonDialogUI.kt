/*
 * Renders a bottom-sheet body that lists the items of a SnapshotStateList, each as a checkbox and
 * name row, followed by a thin divider and Cancel and Ok actions. Selection lives in each item's
 * own isSelected holder, so every tap changes the caller's objects directly rather than a copy.
 * With multiSelect each row toggles on its own; otherwise a tap selects every item that shares the
 * tapped item's superIdentifier and clears all others. Both buttons report the sheet as closed
 * through taxSheetState(false), and Ok then calls onOkClicked so the caller can read the
 * selections from the list.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.utils.MPTheme

object MPCommonDialogUI {

    /**
     * arry is both the input and the output: its items' isSelected values are written in place,
     * and multiSelect picks which toggle rule applies, with true as the default.
     */
    @Composable
    fun TaxButtonSheet(
        arry: SnapshotStateList<MPMultiSelectDM>,
        multiSelect: Boolean = true,
        taxSheetState: (Boolean) -> Unit,
        onOkClicked: () -> Unit
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Rows are emitted by index with no key, so each row is tied to a position in arry
                // rather than to a particular item.
                items(arry.size) { index ->

                    val dm = arry[index]

                    val selection = remember {
                        dm.isSelected
                    }

                    // The clickable modifier is applied after the padding, so the whole padded
                    // row, not just the checkbox, acts as the tap target.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .clickable(onClick = {
                            if (multiSelect) {
                                // In multi-select mode a row tap just flips the tapped item,
                                // leaving every other item as it was.
                                if (dm.isSelected.value) {
                                    dm.isSelected.value = false
                                } else {
                                    dm.isSelected.value = true
                                }
                            } else {
                                // Single-select: only items sharing the tapped item's superIdentifier stay selected
                                arry.map {
                                    // For example, with superIdentifier values A, A and B, tapping
                                    // either A item selects both A items and clears B; tapping an
                                    // already selected item keeps it selected, so in this mode a
                                    // tap never clears a selection.
                                    if (dm.superIdentifier == it.superIdentifier) {
                                        it.isSelected.value = true
                                    } else {
                                        it.isSelected.value = false
                                    }
                                }
                            }
                        }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The checkbox repeats the row's rules, so tapping the box and tapping the
                        // row give the same result.
                        Checkbox(
                            checked = dm.isSelected.value,
                            onCheckedChange = {
                                if (multiSelect) {
                                    // Here the new checked value is stored as given; in
                                    // single-select mode the value is ignored and the tapped
                                    // item's group is selected, so unchecking a selected box
                                    // leaves it checked.
                                    dm.isSelected.value = it
                                } else {
                                    arry.map {
                                        if (dm.superIdentifier == it.superIdentifier) {
                                            it.isSelected.value = true
                                        } else {
                                            it.isSelected.value = false
                                        }
                                    }
                                }

                            },
                            colors = CheckboxDefaults.colors(
                                checkedColor = Color(MPTheme.primaryColor)
                            )
                        )


                        // weight(1f) lets the name take all the width left after the checkbox, and
                        // the text alignment depends on the build flavor.
                        Text(
                            text = dm.name,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                            textAlign = if (MPUtility.isPayrocFlavor()) TextAlign.Start else TextAlign.Center,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        )
                    }
                }

            }

            // A divider half of _1sdp tall separates the list from the action buttons.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                    .background(Color(MPTheme.lightGrayColor))
            )

            // Arrangement.End pushes both actions to the trailing edge, with Cancel placed before
            // Ok.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                // Cancel only closes the sheet; any toggles made while it was open are already
                // written to the items and are not undone.
                ClickableText(
                    text = AnnotatedString("Cancel"),
                    style = TextStyle(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.primaryColor else MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        textAlign = TextAlign.Center,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    ),
                    onClick = {
                        taxSheetState(false)
                    }
                )

                // The sheet is closed first, and onOkClicked runs afterwards with the items'
                // selections as they stand.
                ClickableText(
                    text = AnnotatedString("Ok"),
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                    style = TextStyle(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.primaryColor else MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        textAlign = TextAlign.Center,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    ),
                    onClick = {

                        taxSheetState(false)
                        onOkClicked()
                    }
                )
            }
        }
    }
}
