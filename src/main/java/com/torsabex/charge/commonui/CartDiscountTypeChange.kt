package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// Switches between percentage (0) and amount discount and shows the text kept for that type
internal class CartDiscountTypeChange(val discount: MutableState<TextFieldValue>, val discountPrct: MutableState<TextFieldValue>, val discountAmt: MutableState<TextFieldValue>, val visibleLay: MutableState<Int>) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        visibleLay.value = it
        // Any index other than 0 shows the amount text. The new TextFieldValue drops the old
        // cursor and selection.
        discount.value = TextFieldValue(if(it == 0) discountPrct.value.text else discountAmt.value.text)
    }
}
