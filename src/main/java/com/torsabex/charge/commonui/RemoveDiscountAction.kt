package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

/**
 * Simple action lambda that notifies the listener to remove a discount.
 */
internal class RemoveDiscountAction(
	private val onClick: DiscountListener,
	private val discount: MPPredefinedDiscountItemDM
) : () -> Unit {
	override fun invoke() {
		// Always reports the discount captured at construction, not a current selection.
		onClick.onRemoveDiscount(discount)
	}
}
