/*
 * Builds per-index lazy list item bodies for predefined discounts, each drawn by the shared
 * discount row. Every row gets a PreDiscountSelectListener wrapping the same four text-field
 * states (discount, amount, percentage, reason) plus the listener, so a selection handler works on
 * the states that back those fields.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

import kotlin.jvm.functions.Function4

class DiscountItemContent(private val items: List<Any?>, private val discount: MutableState<TextFieldValue>, private val discountAmt: MutableState<TextFieldValue>, private val discountPrct: MutableState<TextFieldValue>, private val discountReason: MutableState<TextFieldValue>, private val discountListener: DiscountListener): @Composable (LazyItemScope, Int) -> Unit {

    /**
     * A new PreDiscountSelectListener is created on every composition of the item. An entry that
     * is null or not an MPPredefinedDiscountItemDM makes the cast throw.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        MPCommonComposeUI.DiscountItem(items.get(index) as MPPredefinedDiscountItemDM, PreDiscountSelectListener(discount, discountAmt, discountPrct, discountReason, discountListener))
    }

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        scope.content(index)
    }
}
