/*
 * Checks the cart before an Authorize.Net credit sale and, if the check passes, starts the sale.
 * The Boolean argument is not used. `validateCartItems` supplies a pass flag, an unavailable item
 * and a restock dictionary, and the dictionary is stored on the shared `MPPaymentManager`.
 * Invoiced orders, and setups that handle inventory when items are added to the cart, skip the
 * stock check. A passing check resets the bar-tab adjustment and sends a manual credit sale
 * request. A failing check flags the unavailable item and shows an out-of-stock toast.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject

internal class AuthNetPaymentOptionCallback(
    private val manager: MPPaymentManager,
    private val ctx: Context,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {

    override fun invoke(shouldProceed: Boolean) {
        manager.dictReStock = null
        val (valid, notAvailableCartItem, dict) = MPCommonFunctions.validateCartItems()
        var proceed = valid
        if (dict != null) {
            manager.dictReStock = dict
        } else {
            manager.dictReStock = null
        }

        var isInvoiced = false
        MPAddOrderManager.currentOrder?.let { currentOrder ->
            if (currentOrder.isInvoiced == 1) isInvoiced = true
        }

        // Invoiced orders, or inventory handled at add-to-cart, force `proceed` to true and drop
        // the restock dictionary, even when validation failed.
        if (isInvoiced || MPCommonFunctions.handleInventoryOnAddToCart == 1) {
            manager.dictReStock = null
            proceed = true
        }

        if (proceed) {
            MPPaymentManager.barTabAdjustingAmount = 0.0

            // Manual card entry needs a configured online credit gateway of the Authorize.Net
            // type; without one only a toast appears.
            if (manager.creditCardEntryType == CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL) {
                val onlineGateway = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(
                    CBEnums.MPPaymentGatewayType.CREDIT,
                    CBEnums.MPPaymentGateway.AUTHNET.rawValue
                )
                if (onlineGateway != null) {
                    MPAuthNetHelper.createAuthNetManualCreditSaleRequest(ctx, payReqObj)
                } else {
                    QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
                }
            } else {
                val hasOriginalTransId = payReqObj.originalTransID.isNotEmpty()
                // For other entry types the sale starts only when there is no original transaction
                // ID and no card detail; otherwise nothing happens here.
                if (!hasOriginalTransId && payReqObj.cbCardDetail == null) {
                    MPAuthNetHelper.createAuthNetManualCreditSaleRequest(ctx, payReqObj)
                }
            }

        } else {
            val item = notAvailableCartItem
            // A failed check with no reported item shows no message.
            if (item != null) {
                MPAddOrderManager.setInventoryErrorMessageForItem(item)
                QMessage.showToast(localizedString(R.string.some_items_are_not_available_in_stock))
            }
        }
    }
}
