/*
 * Runs after a payment option is chosen: checks cart stock, keeps stock alerts on the manager, and
 * either starts a Worldnet sale request or reports out-of-stock items. Routing depends on entry
 * type, the original transaction ID and saved card details; the Boolean argument is not read.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject

internal class WorldnetPaymentOptionCallback(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Cleared first so a restock map from an earlier attempt does not survive this check.
        manager.dictReStock = null
        val validationResult = MPCommonFunctions.validateCartItems()
        var allItemsInStock = validationResult.first
        var restockItems = validationResult.second
        val stockAlertItems = validationResult.third

        if (stockAlertItems != null) {
            manager.dictReStock = stockAlertItems
        } else {
            manager.dictReStock = null
        }

        val isOrderClosed = MPAddOrderManager.currentOrder?.isInvoiced == 1
        // Invoiced orders, or setups that handle inventory when items are added to the cart, skip
        // the stock gate and drop any alerts.
        if (isOrderClosed || MPCommonFunctions.getHandleInventoryOnAddToCart() == 1) {
            manager.dictReStock = null
            allItemsInStock = true
        }
        if (allItemsInStock) {
            MPPaymentManager.barTabAdjustingAmount = 0.0
            // Manual entry requires an online Worldnet credit gateway; without one only a toast is
            // shown.
            if (manager.creditCardEntryType == CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                if (MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, CBEnums.MPPaymentGateway.WORLDNET.rawValue) != null) {
                    MPWorldNetHelper.createWorldnetManualCreditSaleRequest(ctx, payReqObj)
                } else {
                    QMessage.showToast(R.string.web_gateway_not_setup.localizedString())
                }
            } else {
                // A previous transaction ID or stored card detail leads to a token sale; otherwise
                // a manual credit sale is created.
                if (payReqObj.originalTransID.isNotEmpty()) {
                    MPWorldNetHelper.createWorldnetTokenSaleRequest(ctx, payReqObj)
                } else {
                    if (payReqObj.cbCardDetail != null) {
                        MPWorldNetHelper.createWorldnetTokenSaleRequest(ctx, payReqObj)
                    } else {
                        MPWorldNetHelper.createWorldnetManualCreditSaleRequest(ctx, payReqObj)
                    }
                }
            }
        } else {
            // When stock fails but no restock list came back, nothing is shown and no request is
            // sent.
            if (restockItems != null) {
                MPAddOrderManager.setInventoryErrorMessageForItem(restockItems)
                QMessage.showToast(R.string.some_items_are_not_available_in_stock.localizedString())
            }
        }
    }
}
