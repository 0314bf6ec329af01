/*
 * Lays out the customer address bottom sheet as a column: a top bar titled Address, a scrollable
 * form list, and an Update Address button pinned below it. The constructor holds the billing and
 * shipping field states, the dropdown flags, options and callbacks, and invoke hands them on. The
 * form content and the save handler receive the same field and sameAsBilling state objects. Only
 * the save handler also receives the whole-address states, the listener, and the coroutine scope
 * and sheet state.
 */
package com.torsabex.charge.helpers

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
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

import kotlinx.coroutines.CoroutineScope

// Sheet content of the customer address bottom sheet: top bar, address form and update button
internal class CustomerAddressSheetContent(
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
    private val addressListener: AddressListener
) {
    // Declared as an operator, so an instance can be called like a composable function, for
    // example content(scope), from the sheet's content slot. Each recomposition builds a new
    // toggle, list content and save handler from the stored fields, so they always wrap the
    // current state holders.
    @Composable
    operator fun invoke(bottomSheetScaffoldScope: ColumnScope) {
        // The 50sdp top padding leaves a fixed gap above the top bar inside the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(com.intuit.sdp.R.dimen._50sdp))
        ) {
            // The top bar receives a toggle bound to this sheet's scope and scaffold state, giving
            // it a (Boolean) -> Unit that can expand or collapse the same sheet.
            MPCommonComposeUI.DialogTopBar(
                "Address",
                CustomerAddressSheetToggle(
                    scope = scope,
                    modalBottomSheetState = modalBottomSheetState
                )
            )
            // This inner column fills the rest of the sheet with a white background and stacks the
            // list above the button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                // weight(1f) makes Column measure the unweighted button first and give the list
                // only the height that is left. The list therefore scrolls inside that space and
                // never pushes the button off screen. Both billing and shipping field groups, with
                // their dropdown options and callbacks, go into one content builder.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                    content = AddressSheetLazyColumnContent(
                        dropDownExpanded = dropDownExpanded,
                        addressLine1 = addressline1,
                        setValue = setValue,
                        onItemSelected = onItemSelected,
                        onDismissRequest = onDismissRequest,
                        dropDownOptions = dropDownOptions,
                        line2 = line2,
                        city = city,
                        state = state,
                        sameAsBilling = sameAsBilling,
                        zipcode = zipcode,
                        dropDownExpandedShipping = dropDownExpandedShipping,
                        shippingAddressLine1 = shippingAddressline1,
                        setValueShipping = setValueShipping,
                        onItemSelectedShipping = onItemSelectedShipping,
                        onDismissRequestShipping = onDismissRequestShipping,
                        dropDownOptionsShipping = dropDownOptionsShipping,
                        shippingLine2 = shippingLine2,
                        shippingCity = shippingCity,
                        shippingState = shippingState,
                        shippingZipcode = shippingZipcode
                    )
                )
                // The modifier order matters here. The first 10sdp padding sits outside the
                // background, so it acts as a margin around the coloured box. The 12sdp top and
                // bottom padding comes after the background, so it pads the text inside the box.
                // The font size takes the dp number of the 12ssp resource and uses it as sp, so a
                // resource that resolves to 14dp gives 14.sp. ClickableText passes the tapped
                // character offset to onClick, so the save handler is used as an (Int) -> Unit.
                ClickableText(
                    text = AnnotatedString(
                        text = "Update Address"
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            color = Color(MPTheme.primaryColor),
                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(top = dimensionResource(com.intuit.sdp.R.dimen._12sdp), bottom = dimensionResource(com.intuit.sdp.R.dimen._12sdp)),
                    style = TextStyle(
                        fontFamily = MPTheme.semiBoldFont?.let {
                           // When MPTheme.semiBoldFont is null, fontFamily becomes null and the
                           // text falls back to the default font family. Otherwise the platform
                           // Typeface is wrapped as a Compose FontFamily.
                           FontFamily(
                                typeface = it
                            )
                        },
                        color = Color(MPTheme.whiteColor),
                        fontSize = dimensionResource(
                            com.intuit.ssp.R.dimen._12ssp
                        ).value.sp,
                        textAlign = TextAlign.Center
                    ),
                    onClick = AddressSheetSaveHandler(
                        addressLine1 = addressline1,
                        line2 = line2,
                        city = city,
                        state = state,
                        zipcode = zipcode,
                        wholeAddress = wholeaddress,
                        shippingAddressLine1 = shippingAddressline1,
                        shippingLine2 = shippingLine2,
                        shippingCity = shippingCity,
                        shippingState = shippingState,
                        shippingZipcode = shippingZipcode,
                        wholeAddressShipping = wholeaddressShipping,
                        sameAsBilling = sameAsBilling,
                        addressListener = addressListener,
                        scope = scope,
                        modalBottomSheetState = modalBottomSheetState
                    )
                )
            }
        }
    }
}
