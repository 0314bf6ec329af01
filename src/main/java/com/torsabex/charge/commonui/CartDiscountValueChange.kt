package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.DiscountListener

// Accepts only digit input that passes the check for the selected discount type
internal class CartDiscountValueChange(val discountPrct: MutableState<TextFieldValue>, val discountAmt: MutableState<TextFieldValue>, val discount: MutableState<TextFieldValue>, val discountListener: DiscountListener, val visibleLay: MutableState<Int>) : Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        // Empty text is accepted so the field can be cleared; signs and decimal points fail the regex.
        // Rejected input is dropped, so the field keeps its previous value.
        if(it.text.isEmpty() || (MPCommonComposeUI.checkValue(visibleLay.value, it.text) && Regex("[0-9]+").matches(it.text))) {
            // The per-type copy is what the type switch restores.
            if(visibleLay.value == 0) {
                discountPrct.value = it
            }
            else {
                discountAmt.value = it
            }

            discount.value = it

            // Runs only for accepted input.
            discountListener.onRemovePreSelectedDiscount()
        }
    }
}
