/*
 * Renders the custom fields in fragment.aryDisplayCustomData as a two-column flow of cells, each
 * half the row width. Dropdown fields show a tappable label whose menu content comes from
 * CustomFieldDropdownContent. Other fields show a label, with an asterisk when required, above a
 * single-line TextField. Each text field's state lives on the field model itself, and edits go
 * through CustomFieldValueChange. Which dropdown is open depends on two states: the field recorded
 * in a remembered holder, and the unitExpanded flag shared with the fragment's caller.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.intuit.ssp.R
import com.torsabex.charge.dialogs.userdefined.extrafields.MPUserDefinedExtraFieldCell
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.helpers.getTextWithAsterik
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.utils.MPTheme

/**
 * Holds the fragment that supplies the field list and the shared flag that marks a dropdown as
 * open; invoke reads both on each composition.
 */
internal class InvoiceCartItemContent(
    private val fragment: MPInvoiceAddEditFragment,
    private val unitExpanded: MutableState<Boolean>
) {
    /**
     * The lazyItemScope argument is not read; the layout depends only on the fragment's field
     * list.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val displayData = fragment.aryDisplayCustomData
        // When the list is null nothing is emitted, and an empty list yields an empty FlowRow.
        displayData?.let { data ->
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = 2
            ) {
                // Horizontal padding per cell: left-column items get start 10 and end 0,
                // right-column items get start 10 and end 10.
                var sp2 = 10.getSdp()
                var sp3 = 0.getSdp()
                // Counts cells seen so far; because it is incremented before the test, the first
                // cell gets count 1 (left column) and the second gets count 2 (right column).
                var count = 0
                // Remembered once for this FlowRow, so the last tapped field stays recorded across
                // recompositions until another dropdown label is tapped.
                val expandedField = remember { mutableStateOf<MPCustomFieldDM?>(null) }
                data.forEach {
                    count++
                    if (count % 2 == 0) {
                        sp2 = 10.getSdp()
                        sp3 = 10.getSdp()
                    } else {
                        sp2 = 10.getSdp()
                        sp3 = 0.getSdp()
                    }
                    // Half-width cells together with maxItemsInEachRow = 2 give at most two cells
                    // per row.
                    Column(
                        modifier = Modifier.fillMaxWidth(0.5F),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Dropdown fields delegate their content to DropdownMenuContent and use
                        // the unitExpanded state passed to this class, which opens only the menu
                        // of the field last tapped; the field's label (or its chosen value) opens the menu.
                        if (it.dataType == MPUserDefinedExtraFieldCell.MPUserDefinedExtraFielDataType.DROPDOWN.rawValue) {
                            val sdp5 = 5.getSdp()
                            // Shows the chosen value when there is one; otherwise the label, or an
                            // empty string when both are null.
                            Text(
                                text = it.currentValue ?: it.displayLabel ?: "",
                                modifier = Modifier.padding(start = sp2, top = sdp5, end = sp3).clickable {
                                    // The field is recorded before the flag is raised, so the menu
                                    // that opens is the one whose field matches by reference at
                                    // the expanded check below.
                                    expandedField.value = it
                                    unitExpanded.value = true
                                },
                                color = Color(MPTheme.selfOrderingAlternate)
                            )
                            // onDismissRequest does nothing and this block never sets unitExpanded
                            // back to false, so an outside tap leaves the menu open; only code
                            // holding unitExpanded, such as CustomFieldDropdownContent, can close
                            // it.
                            DropdownMenu(
                                expanded = unitExpanded.value && expandedField.value === it,
                                modifier = Modifier
                                    .padding(start = sp2, top = sdp5, end = sp3, bottom = 0.dp)
                                    .fillMaxWidth(),
                                properties = PopupProperties(focusable = false),
                                onDismissRequest = { }) {
                                CustomFieldDropdownContent(it, unitExpanded)
                            }
                        } else {
                            val sdp5 = 5.getSdp()
                            val modifier = Modifier.padding(
                                start = sp2,
                                end = sp3,
                                top = sdp5,
                                bottom = 0.dp
                            )
                            Column(
                                modifier = modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A null isRequired counts as 0, so only a value of exactly 1 adds
                                // the asterisk; for example null or 2 give a plain label.
                                val displayText: AnnotatedString = if (it.isRequired ?: 0 == 1) {
                                    (it.displayLabel ?: "").getTextWithAsterik()
                                } else {
                                    buildAnnotatedString { append(it.displayLabel ?: "") }
                                }

                                // If no semi-bold font is configured, the label falls back to the
                                // default font family.
                                val font = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                Text(
                                    text = displayText,
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    color = Color(MPTheme.selfOrderingAlternate),
                                    fontFamily = font
                                )
                                // The text state is created only once per field and stored on the
                                // model, so later compositions skip this branch and reuse the same
                                // state, keeping typed text when the cell is recomposed.
                                if (it.currentTextValue == null) {
                                    val txtValue: MutableState<TextFieldValue> =
                                        remember { it.currentTextValue ?: mutableStateOf(TextFieldValue()) }
                                    it.currentTextValue = txtValue
                                }
                                // This is non-null here because the branch above fills it whenever
                                // it was missing.
                                val value = it.currentTextValue!!.value
                                val textStyle = TextStyle(
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                                )
                                val modifier1 = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 0.dp,
                                        end = 0.dp,
                                        top = 5.getSdp(),
                                        bottom = 0.dp
                                    )

                                val colors = TextFieldDefaults.textFieldColors(
                                    backgroundColor = Color(MPTheme.whiteColor),
                                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                                    unfocusedLabelColor = Color(MPTheme.blackColor2)
                                )

                                // The shown text always comes from the field's stored state, so
                                // typing changes the display only if CustomFieldValueChange writes
                                // the new value back into that state.
                                TextField(
                                    value = value,
                                    onValueChange = { text ->
                                        CustomFieldValueChange(it)(text)
                                    },
                                    modifier = modifier1,
                                    textStyle = textStyle,
                                    placeholder = { Text(text = "") },
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                                    singleLine = true,
                                    colors = colors
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
