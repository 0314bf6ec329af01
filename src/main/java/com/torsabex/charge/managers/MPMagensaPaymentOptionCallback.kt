/*
 * Runs as a Boolean callback, whose argument is ignored, that checks cart stock, keeps any restock
 * items on the manager, and then sends a Magensa request through MPMagTekHelper. Invoiced orders
 * and the handleInventoryOnAddToCart setting bypass the stock check and clear the restock set. A
 * request goes out only when the entry type is not CREDIT_MANUAL. With manual entry the callback
 * stops after the stock check and shows no message. refreshAllCalculation is called before both
 * kinds of request.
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

internal class MPMagensaPaymentOptionCallback(
    private val manager: MPPaymentManager,
    private val payReqObject: MPPaymentRequestObject,
    private val ctx: Context
) : (Boolean) -> Unit {
     override fun invoke(p1: Boolean) {
        manager.dictReStock = null
        // Returns availability, the failing item and the order items to restock; availability is a
        // var because the rules below can force it true.
        var (isInventoryAvailable, currentItem, restockOrderItems) = MPCommonFunctions.validateCartItems()

        if (restockOrderItems != null) {
            manager.dictReStock = restockOrderItems
        }
        else {
            manager.dictReStock = null
        }

        val order = MPAddOrderManager.currentOrder

        // Invoiced orders skip the stock result and keep no restock set.
        if (order != null && order.isInvoiced == 1) {
            manager.dictReStock = null
            isInventoryAvailable = true
        }

        // A setting of 1 bypasses the stock result in the same way.
        if (MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            isInventoryAvailable = true
            manager.dictReStock = null
        }
        if (isInventoryAvailable) {
            MPPaymentManager.barTabAdjustingAmount = 0.0
            if (manager.creditCardEntryType != CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                // A null or empty originalTransID sends a fresh reader request built from
                // payReqObject. Otherwise the stored transaction is charged as a token sale.
                if (payReqObject.originalTransID.isNullOrEmpty()) {
                    val addItem = MPAddOrderManager.addItemModel
                    if (addItem != null && addItem.isQuickCharge) {
                        MPAddOrderManager.orderNumberRefNumber
                    }

                    // Runs after the stock check and before the request, on both branches.
                    MPAddOrderManager.refreshAllCalculation()

                    MPMagTekHelper.magensaMagtekRequest(ctx, payReqObject)
                }
                else {
                    val addItem = MPAddOrderManager.addItemModel
                    if (addItem != null && addItem.isQuickCharge) {
                        MPAddOrderManager.orderNumberRefNumber
                    }
                    MPAddOrderManager.refreshAllCalculation()
                    MPMagTekHelper.createMagensaTokenSaleRequest(ctx,
                        payReqObject.originalTransID)
                }
            }
        } else currentItem?.let {
            // Shown only when validation named a failing item; with a null item the callback ends
            // silently.
            MPAddOrderManager.setInventoryErrorMessageForItem(it)
            QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
        }
    }
}
