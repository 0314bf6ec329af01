/*
 * Runs as a Boolean callback, whose argument is ignored, that checks cart stock and then sends a
 * PAX sale request built from payModel and payReqObject. Invoiced orders and the
 * handleInventoryOnAddToCart setting bypass the stock check and clear the restock set. Otherwise
 * the restock items returned by validation stay on the manager. When stock fails, the failing item
 * gets an inventory error and a toast.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.datamodels.MPPayModel

internal class MPOnPaxCreditPaymentCallback(
    private val manager: MPPaymentManager,
    private val payReqObject: MPPaymentRequestObject,
    private val payModel: MPPayModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        manager.dictReStock = null
        // Availability is a var because the two bypass rules below can set it true.
        var (isInventoryAvailable, currentItem, restockOrderItems) = MPCommonFunctions.validateCartItems()
        if (restockOrderItems != null) {
            manager.dictReStock = restockOrderItems
        }
        else {
            manager.dictReStock = null
        }

        val order = MPAddOrderManager.currentOrder
        // An invoiced order is treated as in stock and keeps no restock set.
        if (order != null && order.isInvoiced == 1) {
            manager.dictReStock = null
            isInventoryAvailable = true
        }

        if (MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            isInventoryAvailable = true
            manager.dictReStock = null
        }

        if (isInventoryAvailable) {
            MPPaymentManager.barTabAdjustingAmount = 0.0
            // A sale request is sent only when reward pay is off for the gateway. A missing
            // gateway or ID is checked as an empty string. When reward pay is on, this callback
            // does nothing further.
            if (!MPCommonFunctions.isRewardPayEnabled(payReqObject.gateway?.gatewayID?:"")){
                manager.createPaxSaleRequest(payModel, payReqObject)
            }
        }
        else {
            // Without a failing item, a stock failure shows nothing.
            currentItem?.let {
                MPAddOrderManager.setInventoryErrorMessageForItem(
                    it
                )
                QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
            }
        }
    }
}
