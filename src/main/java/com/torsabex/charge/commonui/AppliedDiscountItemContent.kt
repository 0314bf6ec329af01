/*
 * Adapts a list of applied discounts into a per-index lazy list item body, casting each entry and
 * passing it with the listener to the shared applied-discount row.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

import kotlin.jvm.functions.Function4

class AppliedDiscountItemContent(private val items: List<Any?>, private val discountListener: DiscountListener): @Composable (LazyItemScope, Int) -> Unit {

    /**
     * A null entry or one that isn't an MPPredefinedDiscountItemDM makes the cast throw, and index
     * must be inside items.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        MPCommonComposeUI.AppliedDiscountItem(items.get(index) as MPPredefinedDiscountItemDM, discountListener)
    }

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        scope.content(index)
    }
}
