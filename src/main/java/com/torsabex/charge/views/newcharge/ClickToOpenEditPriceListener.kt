/*
 * Sets a new price for one cart item. The entered amount goes to MPOrderHelper with the item's
 * cart ID, wrapped in a one-element list, and the current check ID.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class ClickToOpenEditPriceListener(
    private val itemDM: MPCartCourseDM?
) : AmountListener {

    override fun onAmountEnter(amount: Double) {
        // A null item, a null item list or a null check ID is passed on as an empty string, not
        // skipped.
        MPOrderHelper.changeItemPriceForCartIDList(
            cartItemIDList = arrayListOf(itemDM?.itemList?.cartID ?: ""),
            checkID = MPAddOrderManager.currentCheckID ?: "",
            selectedAmount = amount
        )
    }
}
