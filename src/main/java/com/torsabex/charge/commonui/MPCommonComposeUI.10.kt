package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupProperties
import com.torsabex.charge.R
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

/**
 * Holder for shared composables; everything sits in the companion object, so callers use them
 * without an instance.
 */
class MPCommonComposeUI {
    companion object {

        /**
         * The caller owns both the field text and whether the menu is open. Typed text is written
         * into value and also passed to setValue, but selecting or focusing a menu item never
         * writes into value.
         */
        @Composable
        @OptIn(ExperimentalMaterialApi::class)

        fun TextFieldWithDropdown(
            modifier: Modifier = Modifier,
            value: MutableState<TextFieldValue>,
            setValue: (String) -> Unit,
            onItemSelected: (String, String) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: Boolean,
            list:List<MPGeoAddressDM>,
            label: String = ""
        ) {
            Box(
                modifier = modifier
            ) {


                // The state is updated before setValue runs, so the caller already sees the new
                // text when notified.
                OutlinedTextField(
                    value = value.value,
                    onValueChange = {
                        value.value = it
                        setValue(it.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen._10sdp), start = dimensionResource(id = R.dimen._10sdp), end = dimensionResource(id = R.dimen._10sdp)),
                    textStyle = TextStyle(color = Color.Black, fontSize = dimensionResource(id = R.dimen._12ssp).value.sp, fontFamily = (MPTheme.regularFont?.let {
                        // The font family is set only when MPTheme.regularFont is non-null;
                        // otherwise the default family is used.
                        FontFamily(
                            it
                        )
                    })),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    ),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text
                    ),
                    placeholder = {
                        Text(text = label) // Placeholder text
                    }
                )


                // With focusable = false the popup does not take focus, so the text field keeps
                // the keyboard while the menu is open. The menu is 90% of the Box width.
                DropdownMenu(
                    expanded = dropDownExpanded,
                    onDismissRequest = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth(0.9f),
                    properties = PopupProperties(
                        focusable = false,
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true),
                )
                {
                    // One item per address, in list order. An empty list shows an open menu with
                    // no rows.
                    list.forEach { temp ->
                        DropdownMenuItem(
                            modifier=Modifier.onFocusChanged {
                                // This fires when an item gains focus, for example through
                                // keyboard navigation. Only setValue receives the text; the
                                // field's value is left unchanged.
                                if (it.isFocused) {
                                    // Put the focused item's text into the field
                                    setValue(temp.addressText)
                                }
                            }.padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            onClick = {
                                onItemSelected(temp.addressText,temp.addressId)
                            })
                        {
                            // Long addresses are cut to two lines with an ellipsis.
                            Text(
                                text = temp.addressText,
                                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                                fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                modifier = Modifier.fillMaxWidth(),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }

        }
        /**
         * Shows a dialog for picking a saved email or phone entry. Setting mutableState to false
         * closes it; the dialog's own dismissals do that as well.
         */
        @OptIn(ExperimentalMaterialApi::class)

        @Composable
        fun sendMailPopup(mutableState: MutableState<Boolean>, order: CBOrder? = null, isBySms: MutableState<Boolean> = mutableStateOf(false), onSendButtonClick: ((String) -> Unit)? =null ) {

                // A back press or a tap outside both close the dialog by setting mutableState to
                // false.
                Dialog(onDismissRequest = { mutableState.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true
                    )
                ) {
                    // Used to read the dialog's available height, so the card can size itself from
                    // it.
                    BoxWithConstraints {

                        // Retrieve the container height constraints
                        val containerHeight = this.maxHeight

                        // The card height stays between 10% and 40% of the available height. For
                        // example, 800dp allows 80dp to 320dp.
                        Card(
                            modifier = Modifier
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._5sdp),
                                    vertical = dimensionResource(id = R.dimen._15sdp)
                                )
                                .nestedScroll(rememberNestedScrollInteropConnection())
                                .heightIn(min = containerHeight * 0.1f, max = containerHeight *0.4f)

                        ) {
                            Column() {

                                // The invoice title is shown only when an order with a serial
                                // number is given. A null order or a null serial shows the generic
                                // prompt.
                                if(order?.orderSerialNo != null) {

                                    Text(
                                        text = stringResource(id = R.string.invoice_no, order.orderSerialNo),
                                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                vertical = dimensionResource(id = R.dimen._5sdp),
                                                horizontal = dimensionResource(id = R.dimen._10sdp)
                                            ),
                                        textAlign = TextAlign.Start,
                                        color = Color(MPTheme.blackColor2)
                                    )

                                }else{
                                    Text(
                                        text = stringResource(id = R.string.send_email_or_message),
                                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                vertical = dimensionResource(id = R.dimen._5sdp),
                                                horizontal = dimensionResource(id = R.dimen._10sdp)
                                            ),
                                        textAlign = TextAlign.Start,
                                        color = Color(MPTheme.blackColor2)
                                    )
                                }

                                // The field state is remembered inside the dialog, so typed text
                                // is lost when the dialog closes. The menu is always expanded, so
                                // dismissing it closes the whole dialog. isBySms chooses both the
                                // placeholder and the list.
                                TextFieldWithDropdown(
                                    modifier = Modifier.fillMaxWidth(0.9f),
                                    value = remember { mutableStateOf(TextFieldValue()) },
                                    setValue = {
                                    }, label = if(isBySms.value) stringResource(id = R.string.enter_mobile_no,) else stringResource(id = R.string.enter_email_text),
                                    onItemSelected = {
                                        text,id  ->
                                       if(onSendButtonClick != null){
                                            // Only the selected text is passed on; the id is
                                            // dropped. The dialog is not closed here, and a null
                                            // callback makes a selection do nothing.
                                            onSendButtonClick(text)
                                       }



                                    }
                                    ,
                                    onDismissRequest = {

                                        mutableState.value = false

                                    },
                                    dropDownExpanded = true,
                                    list =  if(isBySms.value)savedPhoneList else savedEmailList
                                )


                            }

                        }

                    }

                }

        }



    }

}
