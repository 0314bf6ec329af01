/*
 * Runs after the bar-tab refund step and decides whether a card sale may start. It checks the
 * cart's stock and stores any restock data in the payment manager. It then either passes the sale
 * request to the helper or shows an out-of-stock toast.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.datamodels.MPPayModel

internal class CreditCartValidator(
    private val helper: MPBBPOSHelper,
    private val payModel: MPPayModel,
    private val payReqObject: MPPaymentRequestObject
) : (Boolean) -> Unit {

    override fun invoke(refundFailed: Boolean) {
        // Cleared first so restock data from an earlier attempt never carries into this one.
        MPPaymentManager.dictReStock = null

        val (isInventoryValid, inventoryMsg, inventoryPayload) = MPCommonFunctions.validateCartItems()
        var shouldProceed = isInventoryValid

        if (inventoryPayload != null) {
            MPPaymentManager.dictReStock = inventoryPayload
        } else {
            MPPaymentManager.dictReStock = null
        }

        val isInvoiced = MPAddOrderManager.currentOrder?.isInvoiced() == 1
        // Invoiced orders, or a setting of handleInventoryOnAddToCart equal to 1, bypass the stock
        // result: restock data is dropped and the sale proceeds even if validation failed.
        if (isInvoiced || MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            MPPaymentManager.dictReStock = null
            shouldProceed = true
        }

        if (shouldProceed) {
            MPPaymentManager.barTabAdjustingAmount = 0.0
            helper.createBBPOSSaleRequest(payModel, payReqObject)
        } else if (inventoryMsg != null) {
            MPAddOrderManager.inventoryErrorMessageForItem = inventoryMsg
            QMessage.showToast(localizedString(com.torsabex.charge.R.string.some_items_are_not_available_in_stock))
        }
    }
}
