/*
 * Lays out the customer address bottom sheet: a top bar that toggles the sheet, a scrolling list
 * of billing and shipping address fields, and a Save Address button. The constructor only stores
 * the caller's states and callbacks; invoke is the composable the caller runs inside the sheet
 * content, passing its ColumnScope. Rendering of the fields is handed to AddressFormItems, which
 * gets the billing and shipping field states, the drop-down option lists and their callbacks.
 * Submission is handed to AddressSheetSubmitAction, which gets the same field states plus the two
 * whole-address states, sameAsBilling, the AddressListener, the scope and the sheet state.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own: every field and callback belongs to the caller, and the sheet reads
 * and writes those MutableStates directly.
 */
class AddCustomerAddressSheetForm(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val dropDownExpanded: MutableState<Boolean>,
    private val addressline1: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (String, String) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
    private val line2: MutableState<TextFieldValue>,
    private val city: MutableState<TextFieldValue>,
    private val state: MutableState<TextFieldValue>,
    private val zipcode: MutableState<TextFieldValue>,
    private val sameAsBilling: MutableState<Boolean>,
    private val dropDownExpandedShipping: MutableState<Boolean>,
    private val shippingAddressline1: MutableState<TextFieldValue>,
    private val setValueShipping: (String) -> Unit,
    private val onItemSelectedShipping: (String, String) -> Unit,
    private val onDismissRequestShipping: () -> Unit,
    private val dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>,
    private val wholeaddress: MutableState<TextFieldValue>,
    private val wholeaddressShipping: MutableState<TextFieldValue>,
    private val addressListener: AddressListener,
) {
    // Declared as an operator, so the caller writes form(this) inside the sheet content.
    // AddressFormItems and AddressSheetSubmitAction receive the same MutableState objects, not
    // copies of their values, so edits made by the form items land in the objects the submit
    // action is given. Nothing here is remembered, so each recomposition builds these helper
    // objects again from the stored fields.
    @Composable
    operator fun invoke(
        sheetScope: ColumnScope
    ) {
        // This is checked on every composition, and the result only chooses the outer column's top
        // padding.
        val isPayRoc = MPUtility.isPayrocFlavor()
        // Payroc builds show the sheet without the top offset
        val modifier = if (isPayRoc) {
            Modifier.fillMaxWidth()
        } else {
            // In other builds the column starts 50sdp down. This is a scalable dimension resource,
            // like the other paddings in this sheet.
            Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._50sdp))
        }
        // The outer column stacks the top bar above the white content area. Start alignment keeps
        // both against the leading edge, and because its height is not set, the fillMaxSize child
        // decides how far down it reaches.
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar callback moves the sheet: false collapses it and true expands it.
            MPCommonComposeUI.Companion.DialogTopBar(
                "Address", AddressSheetToggle(scope, modalBottomSheetState),
                true
            )
            // The white background fills the whole remaining area, including any space below the
            // list.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White), horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) lets the list take only the height left over, so the Save button
                // below stays on screen however long the form grows.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                ) {
                    // Arguments are positional, and sameAsBilling comes before zipcode here,
                    // unlike the constructor order, so reordering them would silently swap values.
                    AddressFormItems(
                        dropDownExpanded,
                        addressline1,
                        setValue,
                        onItemSelected,
                        onDismissRequest,
                        dropDownOptions,
                        line2,
                        city,
                        state,
                        sameAsBilling,
                        zipcode,
                        dropDownExpandedShipping,
                        shippingAddressline1,
                        setValueShipping,
                        onItemSelectedShipping,
                        onDismissRequestShipping,
                        dropDownOptionsShipping,
                        shippingLine2,
                        shippingCity,
                        shippingState,
                        shippingZipcode
                    )(this)
                }
                // Modifier order matters: the first padding is an outer margin, then the rounded
                // background is drawn, then the vertical padding sets the button's height inside
                // it.
                ClickableText(
                    AnnotatedString("Save Address"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        )
                        .background(
                            Color(MPTheme.primaryColor),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)
                        ),
                    style = TextStyle(
                        color = Color(MPTheme.whiteColor),
                        fontSize = (dimensionResource(
                            id = com.intuit.ssp.R.dimen._14ssp
                        )).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    ),
                    onClick = AddressSheetSubmitAction(
                        addressline1,
                        line2,
                        city,
                        state,
                        zipcode,
                        wholeaddress,
                        shippingAddressline1,
                        shippingLine2,
                        shippingCity,
                        shippingState,
                        shippingZipcode,
                        wholeaddressShipping,
                        sameAsBilling,
                        addressListener,
                        scope,
                        modalBottomSheetState
                    )
                )
            }
        }
    }
}
