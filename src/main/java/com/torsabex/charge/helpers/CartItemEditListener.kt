/*
 * Renames a cart line in the current order to the text entered in the edit dialog, then refreshes
 * the new-charge screen if it is on top. It walks each check's cart list and stops at the first
 * cart whose ID matches.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.views.newcharge.NewChargeFragment

internal class CartItemEditListener(
    private val demoData: MPCartCourseDM
) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        // A missing order or check list ends the call before the screen refresh.
        val order = MPAddOrderManager.currentOrder ?: return
        val checkList = order.checkList ?: return
        var cartUpdated = false
        for (check in checkList) {
            val cartList = check.cartList
            if (cartList != null) {
                for (cart in cartList) {
                    // With a null item ID the comparison is against the empty string, so only a
                    // cart with an empty ID can match.
                    if (cart.cartID == (demoData.itemList?.cartID ?: "")) {
                        cart.name = text
                        cart.kitchenName = text
                        cart.receiptName = text
                        // Writes the changed order back through the manager.
                        MPAddOrderManager.setCurrentOrder(order)
                        cartUpdated = true
                        break
                    }
                }
            }
            if (cartUpdated) break
        }

        // The refresh runs whether or not a cart matched.
        val activity = MPUtility.getTopActivity()
        if (activity is MPDashScreen && activity.visibleFragment is NewChargeFragment) {
            (activity.visibleFragment as NewChargeFragment).refreshData()
        }
    }
}
