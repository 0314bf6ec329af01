package com.torsabex.charge.helpers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

/**
 * Outlined text field of the address forms. The caller owns the text: every edit goes to
 * onTextChanged, and the keyboard's Done action calls onDone. With reorderLayout the label is drawn
 * as a caption above the field and the hint fills the empty field; otherwise the label sits inside
 * the field's outline.
 */
@Composable
fun MPTextField(
    value: String,
    onTextChanged: (String) -> Unit,
    label: String,
    onDone: () -> Unit,
    hint: String,
    keyboardOptions: KeyboardOptions,
    singleLine: Boolean,
    reorderLayout: Boolean
) {
    val font = MPTheme.mediumFont?.let { FontFamily(it) }
    Column(modifier = Modifier.fillMaxWidth()) {
        if (reorderLayout) {
            Text(
                text = label,
                modifier = Modifier.padding(top = dimensionResource(com.intuit.sdp.R.dimen._8sdp)),
                color = Color(MPTheme.darkColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                fontFamily = font
            )
        }
        OutlinedTextField(
            value = value,
            onValueChange = onTextChanged,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = font
            ),
            label = if (reorderLayout) null else ({ Text(label) }),
            placeholder = { Text(text = hint, color = Color(MPTheme.placeHolderColor)) },
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            singleLine = singleLine,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = Color.Transparent,
                focusedBorderColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedBorderColor = Color(MPTheme.blackColor2),
                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedLabelColor = Color(MPTheme.blackColor2)
            )
        )
    }
}

/**
 * Rows of the address suggestion menu, one per option. A pick reports (placeID, fullAddress) to
 * onItemSelected and then closes the menu through expandedChange. An open menu with no options is
 * dismissed through onDismissRequest.
 */
@Composable
fun MPGeoAutoCompleteDropDown(
    expanded: Boolean,
    onItemSelected: (String, String) -> Unit,
    onDismissRequest: () -> Unit,
    expandedChange: () -> Unit,
    dropDownOptions: SnapshotStateList<MPGeoAddressDM>
) {
    if (!expanded) return
    if (dropDownOptions.isEmpty()) {
        LaunchedEffect(Unit) { onDismissRequest() }
        return
    }
    dropDownOptions.forEach { option ->
        DropdownMenuItem(onClick = {
            onItemSelected(option.placeID, option.fullAddress)
            expandedChange()
        }) {
            Text(
                text = option.fullAddress,
                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
