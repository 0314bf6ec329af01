package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

/**
 * Handler for selecting a predefined discount.
 *
 * Explanation:
 * - onClick: DiscountListener whose onPreDiscountSelect callback is invoked when the discount row is tapped.
 * - discount: the MPPredefinedDiscountItemDM instance represented by this row.
 *
 * Simply calls `onClick.onPreDiscountSelect(discount)`.
 */
internal class DiscountItemSelectClick(
    private val onClick: DiscountListener,
    private val discount: MPPredefinedDiscountItemDM
) : (Int) -> Unit {
    /**
     * Each row gets its own instance holding its discount, so the tapped row's item is reported
     * whatever Int is passed.
     */
    override fun invoke(v: Int) {
        // On tap: Tap to select discount
        onClick.onPreDiscountSelect(discount)
    }
}
