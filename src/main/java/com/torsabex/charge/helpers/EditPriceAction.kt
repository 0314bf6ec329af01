/*
 * Click action that asks the item listener to open price editing for this cart item.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class EditPriceAction(
    private val onClick: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : () -> Unit {
    override fun invoke() {
        onClick.clickToOpenEditPrice(demoData)
    }
}
