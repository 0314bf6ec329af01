/*
 * Builds the whole address sheet as a single LazyColumn item with a billing address form, a "same
 * as billing" switch and a shipping address form. The class holds no state of its own. Every field
 * reads and writes a MutableState passed in by the caller, so the caller keeps the values and can
 * read them later. Each form's first address line sits inside an ExposedDropdownMenuBox that shows
 * MPGeoAutoCompleteDropDown suggestions from a SnapshotStateList. Billing and shipping each have
 * their own expanded flag, callbacks and option list, so the two menus open and close
 * independently. The shipping fields are drawn whatever the switch says, because the switch only
 * writes sameAsBilling.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

// Accent of the sheet's switch: the location's primary colour.
private val themeColor: Color get() = Color(MPTheme.primaryColor)

/**
 * Implements Function1 of LazyListScope so an instance can be passed where a LazyColumn content
 * lambda is expected. The constructor takes two parallel groups, one for billing and one ending in
 * Shipping, plus the shared sameAsBilling flag. Every `.value` read happens inside composable
 * lambdas, so a write to any of these states, or an added or removed entry in either options list,
 * recomposes the affected fields.
 */
@OptIn(ExperimentalMaterialApi::class)
class AddressSheetLazyColumnContent(
    private val dropDownExpanded: MutableState<Boolean>,
    private val addressLine1: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (String, String) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
    private val line2: MutableState<TextFieldValue>,
    private val city: MutableState<TextFieldValue>,
    private val state: MutableState<TextFieldValue>,
    private val sameAsBilling: MutableState<Boolean>,
    private val zipcode: MutableState<TextFieldValue>,
    private val dropDownExpandedShipping: MutableState<Boolean>,
    private val shippingAddressLine1: MutableState<TextFieldValue>,
    private val setValueShipping: (String) -> Unit,
    private val onItemSelectedShipping: (String, String) -> Unit,
    private val onDismissRequestShipping: () -> Unit,
    private val dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>
) : Function1<LazyListScope, Unit> {
    // Emits exactly one `item`, so the whole form is composed and disposed as one unit rather than
    // field by field. The parameter named LazyColumn is the receiving LazyListScope.
    override operator fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            Column (
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = "Apply Shipping Address",
                    modifier = Modifier.padding(start = 8.dp, top = 10.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )

                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start
                ){
                    Text(
                        text = "Same as Billing Address",
                        color = Color.Black,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    // Writes only sameAsBilling and leaves the shipping fields alone.
                    // AddressSheetSaveHandler reads the flag later to decide which address is
                    // reported as the shipping one. The thumb and track both take the primary
                    // colour, and the track is drawn at 60% alpha.
                    Switch(
                        checked = sameAsBilling.value,
                        onCheckedChange = {
                            sameAsBilling.value = it
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = themeColor,
                            checkedTrackColor = themeColor,
                            checkedTrackAlpha = 0.6f
                        ),
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .height(25.dp)
                            .width(40.dp)
                    )
                }

                Column (modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    // Whether the menu is open comes only from dropDownExpanded. onExpandedChange
                    // ignores the value it is offered and flips the current flag, and the
                    // clickable modifier flips it as well, so each path toggles rather than sets.
                    ExposedDropdownMenuBox(
                        expanded = dropDownExpanded.value,
                        onExpandedChange = {
                            dropDownExpanded.value = !dropDownExpanded.value
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                enabled = true
                            ){
                                HelperMethods.log("clicked : ")
                                dropDownExpanded.value = !dropDownExpanded.value
                            }
                    ) {
                        // Each keystroke stores a new TextFieldValue holding just the text, then
                        // hands the same text to setValue. Because the state is written first, a
                        // setValue implementation that reads addressLine1 already sees the new
                        // text.
                        MPTextField(
                            value = addressLine1.value.text,
                            onTextChanged = {
                                addressLine1.value = TextFieldValue(it)
                                setValue(it)
                            },
                            label = "Address line *",
                            onDone = {},
                            hint = "77 Spring St",
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Text
                            ),
                            singleLine = true,
                            reorderLayout = true
                        )
                        // Closes by setting the flag to false instead of toggling it, so repeated
                        // dismiss events leave the menu shut.
                        ExposedDropdownMenu(
                            expanded = dropDownExpanded.value,
                            onDismissRequest = {
                                dropDownExpanded.value = false
                            },
                            modifier = Modifier
                                .background(Color.White)
                        ) {
                            // onItemSelected and onDismissRequest are passed through unchanged
                            // from the constructor. Filling the form from a chosen suggestion is
                            // therefore up to the caller. The local expandedChange lambda only
                            // closes the menu.
                            MPGeoAutoCompleteDropDown(
                                expanded = dropDownExpanded.value,
                                onItemSelected = onItemSelected,
                                onDismissRequest = onDismissRequest,
                                expandedChange = {
                                    dropDownExpanded.value = false
                                },
                                dropDownOptions = dropDownOptions
                            )
                        }
                    }
                    // DROPDOWN ends //

                    Spacer(modifier = Modifier.width(1.dp).height(5.dp))

                    MPTextField(
                        value = line2.value.text,
                        onTextChanged = {line2.value = TextFieldValue(it)},
                        label = "Address line 2",
                        onDone = {},
                        hint = "Apt #321, NA,...",
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        reorderLayout = true
                    )

                    // The city, state and zipcode fields follow the same pattern: each writes only
                    // its own state, and all use ImeAction.Next.
                    MPTextField(
                        value = city.value.text,
                        onTextChanged = {city.value = TextFieldValue(it)},
                        label = "City",
                        onDone = {},
                        hint = "New York, LA, ...",
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        reorderLayout = true
                    )

                    MPTextField(
                        value = state.value.text,
                        onTextChanged = {state.value = TextFieldValue(it)},
                        label = "State",
                        onDone = {},
                        hint = "New York, LA, ...",
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        reorderLayout = true
                    )
                    // KeyboardType.Number only chooses the soft keyboard. Nothing here filters the
                    // text, so whatever string arrives, including pasted letters, is stored in
                    // zipcode as it is.
                    MPTextField(
                        value = zipcode.value.text,
                        onTextChanged = {zipcode.value = TextFieldValue(it)},
                        label = "Zipcode",
                        onDone = {},
                        hint = "10002",
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true,
                        reorderLayout = true
                    )

                    // A 10dp gap on each side of the Divider separates the billing block from the
                    // shipping block.
                    Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))

                    Divider()

                    Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))

                    // SHIPPING ADDRESS - //

                    Column (modifier = Modifier.fillMaxWidth()) {

                        // This heading uses Medium weight, while the sheet title above uses Bold.
                        Text(
                            text = "Shipping Address",
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )

                        Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))

                        // Mirrors the billing dropdown box but is driven by
                        // dropDownExpandedShipping. Its clickable toggle has no log call.
                        ExposedDropdownMenuBox(
                            expanded = dropDownExpandedShipping.value,
                            onExpandedChange = {
                                dropDownExpandedShipping.value = !dropDownExpandedShipping.value
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    enabled = true
                                ){
                                    dropDownExpandedShipping.value = !dropDownExpandedShipping.value
                                }
                        ) {
                            // Sends shipping keystrokes to setValueShipping, not setValue, so
                            // billing and shipping lookups stay apart even though both fields
                            // carry the same label.
                            MPTextField(
                                value = shippingAddressLine1.value.text,
                                onTextChanged = {
                                    shippingAddressLine1.value = TextFieldValue(it)
                                    setValueShipping(it)
                                },
                                label = "Address line *",
                                onDone = {},
                                hint = "77 Spring St",
                                keyboardOptions = KeyboardOptions(
                                    imeAction = ImeAction.Next,
                                    keyboardType = KeyboardType.Text
                                ),
                                singleLine = true,
                                reorderLayout = true
                            )
                            // Dismissal closes only the shipping menu and leaves the billing flag
                            // as it is.
                            ExposedDropdownMenu(
                                expanded = dropDownExpandedShipping.value,
                                onDismissRequest = {
                                    dropDownExpandedShipping.value = false
                                },
                                modifier = Modifier
                                    .background(Color.White)
                            ) {
                                // Forwards the shipping callbacks and dropDownOptionsShipping. A
                                // suggestion picked here goes to onItemSelectedShipping and never
                                // to the billing handler.
                                MPGeoAutoCompleteDropDown(
                                    expanded = dropDownExpandedShipping.value,
                                    onItemSelected = onItemSelectedShipping,
                                    onDismissRequest = onDismissRequestShipping,
                                    expandedChange = {
                                        dropDownExpandedShipping.value = false
                                    },
                                    dropDownOptions = dropDownOptionsShipping
                                )
                            }
                        }
                        // DROPDOWN ends //

                        Spacer(modifier = Modifier.width(1.dp).height(5.dp))

                        MPTextField(
                            value = shippingLine2.value.text,
                            onTextChanged = {shippingLine2.value = TextFieldValue(it)},
                            label = "Address line 2",
                            onDone = {},
                            hint = "Apt #321, NA,...",
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Text
                            ),
                            singleLine = true,
                            reorderLayout = true
                        )

                        MPTextField(
                            value = shippingCity.value.text,
                            onTextChanged = {
                                shippingCity.value = TextFieldValue(it)},
                            label = "City",
                            onDone = {},
                            hint = "New York, LA, ...",
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Text
                            ),
                            singleLine = true,
                            reorderLayout = true
                        )

                        MPTextField(
                            value = shippingState.value.text,
                            onTextChanged = {shippingState.value = TextFieldValue(it)},
                            label = "State",
                            onDone = {},
                            hint = "New York, LA, ...",
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Text
                            ),
                            singleLine = true,
                            reorderLayout = true
                        )
                        MPTextField(
                            value = shippingZipcode.value.text,
                            onTextChanged = {shippingZipcode.value = TextFieldValue(it)},
                            label = "Zipcode",
                            onDone = {},
                            hint = "10002",
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Number
                            ),
                            singleLine = true,
                            reorderLayout = true
                        )

                    }
                }


            }
        }
    }
}
