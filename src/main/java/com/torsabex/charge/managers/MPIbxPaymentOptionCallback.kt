/*
 * Handles a Boolean callback, whose argument is ignored, that checks cart stock, keeps any items
 * to restock on the manager, and then starts an IBX card sale. The stock check is skipped, and no
 * restock set is kept, when the current order is invoiced or when inventory is handled on
 * add-to-cart. Manual entry charges through the online IBX credit gateway. Any other entry type
 * needs the original transaction ID for a token sale.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal class MPIbxPaymentOptionCallback(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val currentAction: CBEnums.MPSaleScreenAction,
    private val origTransID: String
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Cleared first so that a restock set left from an earlier attempt never carries into this
        // run.
        manager.dictReStock = null
        // Yields stock availability, the item that failed (if any) and the order items to restock;
        // var lets the later rules override availability.
        var (isInventoryAvailable, currentItem, restockOrderItems) = MPCommonFunctions.validateCartItems()

        if (restockOrderItems != null) {
            manager.dictReStock = restockOrderItems
        }
        else {
            manager.dictReStock = null
        }

        val order = MPAddOrderManager.currentOrder
        // An invoiced order (isInvoiced == 1) passes the stock check whatever validation found.
        if (order != null && order.isInvoiced == 1) {
            manager.dictReStock = null
            isInventoryAvailable = true
        }

        // A setting of 1 also forces a pass, so the stock check is then bypassed for every cart.
        if (MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            isInventoryAvailable = true
            manager.dictReStock = null
        }

        if (isInventoryAvailable) {
            // Resets the shared bar-tab adjustment before either sale request is built.
            MPPaymentManager.barTabAdjustingAmount = 0.0
            if (manager.creditCardEntryType == CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                val payGatway =
                    MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT,
                        CBEnums.MPPaymentGateway.IBX.rawValue)
                // With no online IBX credit gateway, the manual sale is not attempted and only a
                // toast is shown.
                if (payGatway != null) {
                    manager.createIBXManualCreditSaleRequest(ctx, currentAction, payGatway)
                } else {
                    QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
                }
            } else {
                // An empty origTransID leaves nothing to charge as a token, so only a message
                // appears.
                if (origTransID.isNotEmpty()) {

                    manager.createIBXTokenSaleRequest(ctx, currentAction, origTransID)
                }
                else {
                    QMessage.showToast(localizedString(R.string.under_development))
                }
            }
        } else currentItem?.let {
            // Runs only when validation returned a failing item; a null currentItem shows nothing.
            MPAddOrderManager.setInventoryErrorMessageForItem(it)
            QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
        }
    }
}
