package com.torsabex.charge.helpers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlin.Pair

/**
 * Shared Compose inputs styled from MPTheme and sized with sdp/ssp dimensions.
 */
class MPCommonComposeUI2 {
    companion object {
        @Composable
        public fun TextFieldWithDropdown(
            modifier: Modifier = Modifier,
            value: MutableState<TextFieldValue>,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: Boolean,
            list: List<Pair<MPItemDM, CBItem>>,
            label: String = "",
            enableFocusChange: Boolean = false,
            showRightIcon: Boolean = false,
            rightIcon: Int = 0
        ) {

            Box(modifier, contentAlignment = Alignment.TopStart) {
                // Remembered so the text field and the focus collector share one source across
                // recompositions.
                val internalSource = remember { MutableInteractionSource() }
                // The Box uses the caller's modifier. The field itself always gets full width with
                // padding of 5sdp start, 10sdp top, 10sdp end and 0 bottom.
                val modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            0.dp
                        )

                // collect if this `TextField` is focused
                if (internalSource != null) {
                    // Keyed on the remembered source, so it starts once and is cancelled when the
                    // field leaves composition.
                    LaunchedEffect(internalSource) {

                        // Runs for as long as this composable stays composed. Every focus gain
                        // re-sends the current text through setValue, even when it has not
                        // changed.
                        internalSource.interactions.collect { interaction ->
                            if (interaction is FocusInteraction.Focus) {
                                setValue(value.value.text)
                            }
                        }
                    }
                }

                // Read-only, so text comes from the caller's state and menu picks rather than
                // typing. The field can still gain focus, which drives the collector above.
                OutlinedTextField(
                    value =(value.value),

                    modifier = modifier,
                    onValueChange = {
                        value.value = it
                        setValue(it.text)
                    },

                    readOnly = true,

                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let {
                            // Falls back to the default font family when MPTheme.mediumFont is
                            // null.
                            FontFamily(
                                it
                            )

                        }
                    ),


                    // placeholder
                    placeholder = {
                        Text(text = label)
                    },

                    // icons
                    trailingIcon =
                    {
                        if (showRightIcon) {
                            // rightIcon defaults to 0, so it must be a real drawable id whenever
                            // showRightIcon is true.
                            Icon(painter = painterResource(id = rightIcon), contentDescription = null)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    interactionSource = internalSource,
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        backgroundColor = Color.Transparent,
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )


                // Capped at _200sdp tall only when there are more than 6 items, so long lists
                // scroll inside the menu and short ones wrap their content. Non-focusable so the
                // popup does not take focus away from the text field.
                DropdownMenu(
                    expanded = dropDownExpanded,
                    modifier = if (list.size > 6) Modifier.fillMaxWidth(0.9f)
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._200sdp)) else Modifier
                        .fillMaxWidth(0.9f),
                    onDismissRequest = onDismissRequest,
                    properties = PopupProperties(
                        focusable = false,
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true
                    ),
                    content = {
                        list.forEach { item ->
                            DropdownMenuItem(onClick = {
                                setValue(item.first.toString())
                                onItemSelected(item)
                            }) {
                                // Items are shown by MPItemDM.toString(). Picking one sends that
                                // text to setValue before onItemSelected, and leaves `value` for
                                // the caller to update.
                                Text(text = item.first.toString())
                            }
                        }
                    })
            }
        }

        @Composable
        public fun getCategoryTextField(
            category: MutableState<TextFieldValue>,

            onClick: OnItemClickListener
        ) {
            // Disabled so it takes no focus or typing; a tap goes to the clickable modifier and
            // calls onClick.onItemClick().
            OutlinedTextField(
                value = category.value,

                onValueChange = { category.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp

                    )
                    .clickable(onClick = { onClick.onItemClick() }),

                enabled = false,

                label = { Text(text = "Category") },

                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                ),

                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true,

                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    backgroundColor = Color.Transparent,
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2)
                )
            )

        }
    }
}
