/*
 * Runs when an address bottom sheet is submitted: it turns the billing and shipping field values
 * into one-line summaries and CBAddress objects, passes them to an AddressListener, then collapses
 * the sheet. The class implements (Int)->Unit, so an instance can be passed wherever such a
 * callback is expected. It works on MutableState holders owned by the caller. It reads the ten
 * part fields and writes the two whole-address fields, so any UI observing those sees the new
 * summaries. The listener is notified before the collapse is started in the supplied scope.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.model.cbmodels.CBAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddressSheetSubmitAction(
    private val addressline1: MutableState<TextFieldValue>,
    private val line2: MutableState<TextFieldValue>,
    private val city: MutableState<TextFieldValue>,
    private val state: MutableState<TextFieldValue>,
    private val zipcode: MutableState<TextFieldValue>,
    private val wholeaddress: MutableState<TextFieldValue>,
    private val shippingAddressline1: MutableState<TextFieldValue>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>,
    private val wholeaddressShipping: MutableState<TextFieldValue>,
    private val sameAsBilling: MutableState<Boolean>,
    private val addressListener: AddressListener,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState


) : (Int)->Unit {
    override fun invoke(index: Int) {

        // Joins the non-empty parts as "line1, line2, city, state-zip". For example "12 Main St",
        // "", "Springfield", "IL", "62704" gives "12 Main St, Springfield, IL-62704". An empty
        // part is skipped along with its separator, but the ", " after an earlier part stays, so
        // an empty state and zip leave "12 Main St, Springfield, ".
        val billingAddressBuilder = StringBuilder()
        if (addressline1.value.text.isNotEmpty())
            billingAddressBuilder.append("${addressline1.value.text}, ")
        if (line2.value.text.isNotEmpty())
            billingAddressBuilder.append("${line2.value.text}, ")
        if (city.value.text.isNotEmpty())
            billingAddressBuilder.append("${city.value.text}, ")
        if (state.value.text.isNotEmpty())
            billingAddressBuilder.append("${state.value.text}")
        if (zipcode.value.text.isNotEmpty())
            billingAddressBuilder.append("-${zipcode.value.text}")
        wholeaddress.value = TextFieldValue(billingAddressBuilder.toString())

        // Uses the same format and skipping rules for the shipping fields.
        val shippingAddressBuilder = StringBuilder()
        if (shippingAddressline1.value.text.isNotEmpty())
            shippingAddressBuilder.append("${shippingAddressline1.value.text}, ")
        if (shippingLine2.value.text.isNotEmpty())
            shippingAddressBuilder.append("${shippingLine2.value.text}, ")
        if (shippingCity.value.text.isNotEmpty())
            shippingAddressBuilder.append("${shippingCity.value.text}, ")
        if (shippingState.value.text.isNotEmpty())
            shippingAddressBuilder.append("${shippingState.value.text}")
        if (shippingZipcode.value.text.isNotEmpty())
            shippingAddressBuilder.append("-${shippingZipcode.value.text}")
        wholeaddressShipping.value = TextFieldValue(shippingAddressBuilder.toString())

        // Unlike the summary, the CBAddress takes every field's raw text, including empty strings.
        val billingAddress = CBAddress()
        billingAddress.address1 = addressline1.value.text
        billingAddress.address2 = line2.value.text
        billingAddress.city = city.value.text
        billingAddress.state = state.value.text
        billingAddress.zip = zipcode.value.text


        val shippingAddress = CBAddress()
        shippingAddress.address1 = shippingAddressline1.value.text
        shippingAddress.address2 = shippingLine2.value.text
        shippingAddress.city = shippingCity.value.text
        shippingAddress.state = shippingState.value.text
        shippingAddress.zip = shippingZipcode.value.text

        // When sameAsBilling is set, the billing object is sent as both addresses with false. The
        // shipping summary above has still been rebuilt from the shipping fields.
        if (sameAsBilling.value) {
            addressListener.onAddAddress(
                false,
                billingAddress,
                billingAddress
            )
        } else {
            // Sends the separately entered shipping address, flagged true.
            addressListener.onAddAddress(
                true,
                billingAddress,
                shippingAddress
            )
        }
        //for collapsing the sheets once submitted
        scope.launch {
            // collapse() is a suspend call, so it runs in a coroutine. invoke returns without
            // waiting for the sheet to finish closing.
            modalBottomSheetState.bottomSheetState.collapse()
        }

    }
}
