/*
 * Runs after a user-defined payment step. On success it refreshes order totals and checks cart
 * stock, with the same bypass for invoiced orders or inventory handled at add-to-cart. It then
 * creates the user-defined transaction document or shows an out-of-stock toast. On failure it
 * resets the entered amount and refreshes the tendered amount on the pay screen.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

internal class UserDefinedPaymentCallback(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val userDefined: CBUserDefinedPayment
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            MPAddOrderManager.orderNumberRefNumber
            MPAddOrderManager.refreshAllCalculation()

            manager.dictReStock = null
            val (valid, notAvailableCartItem, dict) = MPCommonFunctions.validateCartItems()
            var proceed = valid
            if (dict != null) {
                manager.dictReStock = dict
            } else {
                manager.dictReStock = null
            }

            var isInvoiced = false
            MPAddOrderManager.currentOrder?.let {
                if (it.isInvoiced == 1) isInvoiced = true
            }

            // Invoiced orders or add-to-cart inventory handling override a failed stock check and
            // drop the restock dictionary.
            if (isInvoiced || MPCommonFunctions.handleInventoryOnAddToCart == 1) {
                manager.dictReStock = null
                proceed = true
            }

            if (proceed) {
                manager.barTabAdjustingAmount = 0.0
                // The bar-tab adjustment is cleared before the document is created.
                manager.createUserDefinedTransactionDocument(ctx, userDefined)
            } else {
                val item = notAvailableCartItem
                // A failed check with no reported item shows nothing.
                if (item != null) {
                    MPAddOrderManager.setInventoryErrorMessageForItem(item)
                    QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
                }
            }
        } else {
            // The amount is cleared before the refresh, so the screen shows zero tendered.
            manager.enteredAmount = 0.0
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
