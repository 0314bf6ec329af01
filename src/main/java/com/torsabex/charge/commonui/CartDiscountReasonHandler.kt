/*
 * Text-change handler for a discount reason field: each new value is stored in discountReason,
 * then the listener's onRemovePreSelectedDiscount is called.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.DiscountListener

import kotlin.Unit

class CartDiscountReasonHandler(
    private val discountReason: MutableState<TextFieldValue>,
    private val discountListener: DiscountListener
): Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        discountReason.value = it
        discountListener.onRemovePreSelectedDiscount()
    }
}
