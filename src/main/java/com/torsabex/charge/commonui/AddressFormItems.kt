/*
 * Turns the caller's billing and shipping address form state into a function that adds one item to
 * a lazy list. Every constructor value is held unchanged and passed to
 * AddCustomerAddressSheetItemContent each time the item is composed. The text fields, dropdown
 * flags and suggestion lists therefore stay owned by the caller, and changes flow through the
 * shared MutableState and SnapshotStateList objects rather than through this class.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.model.datamodels.MPGeoAddressDM

/**
 * Implements (LazyListScope) -> Unit so an instance can be passed wherever LazyColumn content is
 * expected. The billing group and the Shipping-prefixed group mirror each other field for field,
 * while sameAsBilling is held only once.
 */
internal class AddressFormItems(
    private val dropDownExpanded: MutableState<Boolean>,
    private val addressline1: MutableState<TextFieldValue>,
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
    private val shippingAddressline1: MutableState<TextFieldValue>,
    private val setValueShipping: (String) -> Unit,
    private val onItemSelectedShipping: (String, String) -> Unit,
    private val onDismissRequestShipping: () -> Unit,
    private val dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Adds exactly one item per call, so the whole form scrolls as a single list entry. The
        // content object is built inside the item lambda and its no-argument invoke is run with it
        // as receiver.
        lazyColumn.item {
            with(AddCustomerAddressSheetItemContent(
                dropDownExpanded = dropDownExpanded,
                addressline1 = addressline1,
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
                shippingAddressline1 = shippingAddressline1,
                setValueShipping = setValueShipping,
                onItemSelectedShipping = onItemSelectedShipping,
                onDismissRequestShipping = onDismissRequestShipping,
                dropDownOptionsShipping = dropDownOptionsShipping,
                shippingLine2 = shippingLine2,
                shippingCity = shippingCity,
                shippingState = shippingState,
                shippingZipcode = shippingZipcode
            )) { invoke() }
        }
    }
}
