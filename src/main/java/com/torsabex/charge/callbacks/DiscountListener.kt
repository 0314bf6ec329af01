/*
 * Discount and gratuity callbacks, each with an empty default body, so implementers override only
 * the events they handle and the rest do nothing.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.datamodels.MPExistingGratuityItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedGratuityItemDM

interface DiscountListener {
    fun onSaveClicked() {}
    fun onRemovePreSelectedDiscount() {}
    fun onPreDiscountSelect(dataModel: MPPredefinedDiscountItemDM?) {}
    fun onPreGratuitySelect(dataModel: MPPredefinedGratuityItemDM?) {}
    fun onRemoveDiscount(dataModel: MPPredefinedDiscountItemDM?) {}
    fun onRemoveTaxExempt(dataModel: MPPredefinedDiscountItemDM?) {}
    fun onRemoveVoidCompExempt(dataModel: MPPredefinedDiscountItemDM?) {}

    /**
     * Removing a gratuity passes the existing-gratuity model, not the predefined one used when
     * selecting.
     */
    fun onRemoveGratuity(dataModel: MPExistingGratuityItemDM?) {}
    fun onStartVoidComp() {}
}
