/*
 * Runs when a TSYS payment option is chosen. It first checks cart stock and keeps any restock data
 * in manager.dictReStock, which is cleared at the start so data from an earlier run never carries
 * over. It then routes the payment request to a manual credit sale or a token sale. Invoiced
 * orders, and an add-to-cart inventory setting of 1, bypass the stock check.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject

class TsysPaymentOptionClickedCallback(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Detect stock-out before processing
        manager.dictReStock = null
        // validateCartItems returns a triple: whether items are available, an item error ID, and a
        // restock dictionary.
        val result = MPCommonFunctions.validateCartItems()
        var hasAvailableItem = result.first
        val errorID = result.second
        val errorDic = result.third
        if (errorDic != null) {
            manager.dictReStock = errorDic
        } else {
            manager.dictReStock = null
        }
        val order = MPAddOrderManager.currentOrder
        var isInvoicedOrder = false

        // Check if the order is invoiced
        if (order != null && order.isInvoiced == 1) {
            isInvoicedOrder = true
        }

        // Bypass the Out of Stock Logic for the Invoiced Order
        if (isInvoicedOrder || MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            manager.dictReStock = null
            hasAvailableItem = true
        }
        if (hasAvailableItem) {
            MPPaymentManager.barTabAdjustingAmount = 0.0
            // Manual entry needs an online TSYS credit gateway; without one, only a toast appears
            // and no request is sent.
            if (manager.creditCardEntryType == CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                if (MPPaymentGatewayManager.getCurrentOnlineGatewayByType(
                        CBEnums.MPPaymentGatewayType.CREDIT,
                        CBEnums.MPPaymentGateway.TSYS.rawValue
                    ) != null
                ) {
                    MPTSYSHelper.createTsysManualCreditSaleRequest(ctx, payReqObj)
                } else {
                    QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
                }
            } else if (payReqObj.originalTransID.isNotEmpty()) {
                MPTSYSHelper.createTsysTokenSaleRequest(ctx, payReqObj)
            } else if (payReqObj.cbCardDetail != null) {
                MPTSYSHelper.createTsysTokenSaleRequest(ctx, payReqObj)
            } else {
                MPTSYSHelper.createTsysManualCreditSaleRequest(ctx, payReqObj)
            }
        } else {
            // Show error for out-of-stock if an error ID is returned
            if (errorID != null) {
                MPAddOrderManager.setInventoryErrorMessageForItem(errorID)
                QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
            }
        }
    }
}
