/*
 * Applies the same stock check, restock bookkeeping and bypass rules as the Magensa option
 * callback, then sends a Magensa request without calling refreshAllCalculation first. The request
 * is sent only for non-manual card entry. An existing originalTransID produces a token sale, and a
 * null or empty one produces a fresh reader request from payReqObject.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.payment.MPMagTekHelper
import com.torsabex.charge.model.MPPaymentRequestObject

internal class MPMagensaPaymentOptionWithoutRecalcCallback(
    private val manager: MPPaymentManager,
    private val payReqObject: MPPaymentRequestObject,
    private val ctx: Context
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        manager.dictReStock = null
        // Availability is a var so that the invoiced-order and add-to-cart rules can override it.
        var (isInventoryAvailable, currentItem, restockOrderItems) = MPCommonFunctions.validateCartItems()
        if (restockOrderItems != null) {
            manager.dictReStock = restockOrderItems
        }
        else {
            manager.dictReStock = null
        }
        val order = MPAddOrderManager.currentOrder
        // Invoiced orders pass regardless of stock and drop the restock set.
        if (order != null && order.isInvoiced == 1) {
            manager.dictReStock = null
            isInventoryAvailable = true
        }
        if (MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            isInventoryAvailable = true
            manager.dictReStock = null
        }
        if (isInventoryAvailable) {
            // Reset happens only after stock passes, just before the entry-type check.
            MPPaymentManager.barTabAdjustingAmount = 0.0
            // CREDIT_MANUAL entry sends nothing here and shows no message.
            if (manager.creditCardEntryType != CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                if (!payReqObject.originalTransID.isNullOrEmpty()) {
                    MPMagTekHelper.createMagensaTokenSaleRequest(ctx, payReqObject.originalTransID)
                }
                else {
                    MPMagTekHelper.magensaMagtekRequest(ctx, payReqObject)
                }
            }

        } else currentItem?.let {
            // Reached only when stock failed and a failing item was returned.
            MPAddOrderManager.setInventoryErrorMessageForItem(it)
            QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
        }
    }
}
