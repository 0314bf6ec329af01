/*
 * Runs when the address sheet is saved. It turns the billing and shipping field states into
 * one-line summaries stored in wholeAddress and wholeAddressShipping. It then copies the raw field
 * texts into two CBAddress objects, reports them to AddressListener and collapses the bottom
 * sheet. It reads the same MutableState objects that AddressSheetLazyColumnContent writes, so it
 * must be built with those same instances.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.model.cbmodels.CBAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements Function1 of Int so it can be passed directly as an Int callback.
 */
@OptIn(ExperimentalMaterialApi::class)
class AddressSheetSaveHandler(
    private val addressLine1: MutableState<TextFieldValue>,
    private val line2: MutableState<TextFieldValue>,
    private val city: MutableState<TextFieldValue>,
    private val state: MutableState<TextFieldValue>,
    private val zipcode: MutableState<TextFieldValue>,
    private val wholeAddress: MutableState<TextFieldValue>,
    private val shippingAddressLine1: MutableState<TextFieldValue>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>,
    private val wholeAddressShipping: MutableState<TextFieldValue>,
    private val sameAsBilling: MutableState<Boolean>,
    private val addressListener: AddressListener,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : Function1<Int, Unit> {
    override operator fun invoke(index: Int) {
        var smallAddress = ""
        if (addressLine1.value.text.isNotEmpty()) {
            smallAddress += "${addressLine1.value.text}, "
        }
        if (line2.value.text.isNotEmpty()) {
            smallAddress += "${line2.value.text}, "
        }
        if (city.value.text.isNotEmpty()) {
            smallAddress += "${city.value.text}, "
        }
        if (state.value.text.isNotEmpty()) {
            smallAddress += state.value.text
        }
        if (zipcode.value.text.isNotEmpty()) {
            smallAddress += "-${zipcode.value.text}"
        }
        wholeAddress.value = TextFieldValue(
            text = smallAddress
        )

        // Uses the same format for shipping, computed even when sameAsBilling is set.
        var smallAddressShipping = ""
        if (shippingAddressLine1.value.text.isNotEmpty()) {
            smallAddressShipping += "${shippingAddressLine1.value.text}, "
        }
        if (shippingLine2.value.text.isNotEmpty()) {
            smallAddressShipping += "${shippingLine2.value.text}, "
        }
        if (shippingCity.value.text.isNotEmpty()) {
            smallAddressShipping += "${shippingCity.value.text}, "
        }
        if (shippingState.value.text.isNotEmpty()) {
            smallAddressShipping += shippingState.value.text
        }
        if (shippingZipcode.value.text.isNotEmpty()) {
            smallAddressShipping += "-${shippingZipcode.value.text}"
        }
        wholeAddressShipping.value = TextFieldValue(
            text = smallAddressShipping
        )

        // Unlike the summary, the CBAddress fields take every text as it is, so empty fields
        // arrive as empty strings.
        val billingAddress = CBAddress()
        billingAddress.address1 = addressLine1.value.text
        billingAddress.address2 = line2.value.text
        billingAddress.city = city.value.text
        billingAddress.state = state.value.text
        billingAddress.zip = zipcode.value.text

        val shippingAddress = CBAddress()
        shippingAddress.address1 = shippingAddressLine1.value.text
        shippingAddress.address2 = shippingLine2.value.text
        shippingAddress.city = shippingCity.value.text
        shippingAddress.state = shippingState.value.text
        shippingAddress.zip = shippingZipcode.value.text


        // The first argument is the inverse of the switch. When the switch is on, billing is sent
        // as both addresses and the shipping fields are ignored.
        if (sameAsBilling.value) {
            addressListener.onAddAddress(
                false,
                billingAddress,
                billingAddress
            )
        }
        else {
            addressListener.onAddAddress(
                true,
                billingAddress,
                shippingAddress
            )
        }
        // collapse() suspends, so it runs in a coroutine. The listener call above therefore
        // completes before the sheet starts collapsing.
        scope.launch {
            modalBottomSheetState.bottomSheetState.collapse()
        }
    }
}
