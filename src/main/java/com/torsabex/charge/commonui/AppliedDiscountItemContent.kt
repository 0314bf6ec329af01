package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

import kotlin.jvm.functions.Function4

/**
 * Row content for the applied discounts list, keyed by index. Every element of items must be an
 * MPPredefinedDiscountItemDM.
 */
class AppliedDiscountItemContent(private val items: List<Any?>, private val discountListener: DiscountListener): Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * An element of any other type, or a null, fails the cast with an exception when its row is
     * composed.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        MPCommonComposeUI.AppliedDiscountItem(items.get(index) as MPPredefinedDiscountItemDM, discountListener)
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        (content as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
