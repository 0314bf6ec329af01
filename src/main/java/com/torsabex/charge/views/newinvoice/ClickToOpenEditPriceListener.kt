/*
 * Sets an entered amount as the new price of one cart line in the current check.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class ClickToOpenEditPriceListener(
    private val itemDM: MPCartCourseDM?,
) : AmountListener {

    override fun onAmountEnter(it: Double) {
        // A null itemDM or itemList still yields a one-element list holding an empty ID, not an
        // empty list.
        MPOrderHelper.changeItemPriceForCartIDList(
            cartItemIDList = arrayListOf(itemDM?.itemList?.cartID ?: ""),
            checkID = MPAddOrderManager.currentCheckID ?: "",
            selectedAmount = it
        )
    }
}
