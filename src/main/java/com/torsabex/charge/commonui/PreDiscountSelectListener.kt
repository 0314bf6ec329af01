/*
 * Wraps another DiscountListener to handle the choice of a pre-defined discount. It first empties
 * the discount, amount, percent and reason fields, then passes the chosen model, which may be
 * null, to the wrapped listener, so that listener already sees blank fields.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

class PreDiscountSelectListener(
    private val discount: MutableState<TextFieldValue>,
    private val discountAmt: MutableState<TextFieldValue>,
    private val discountPrct: MutableState<TextFieldValue>,
    private val discountReason: MutableState<TextFieldValue>,
    private val discountListener: DiscountListener): DiscountListener {
    override fun onPreDiscountSelect(dataModel: MPPredefinedDiscountItemDM?) {
        discount.value = TextFieldValue("")
        discountAmt.value = TextFieldValue("")
        discountPrct.value = TextFieldValue("")
        discountReason.value = TextFieldValue("")
        discountListener.onPreDiscountSelect(dataModel)
    }
}
