/*
 * Renames the matching cart line to the text from the quick-edit dialog, then refreshes the
 * new-charge screen if it is showing. It scans each check's cart list and stops at the first cart
 * whose ID matches.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.views.newcharge.NewChargeFragment

internal class CartItemQuickEditListener(
    private val demoData: MPCartCourseDM
) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        // Without a current order or check list nothing changes and no refresh happens.
        val order = MPAddOrderManager.currentOrder ?: return
        val checkList = order.checkList ?: return
        var cartUpdated = false
        for (check in checkList) {
            val cartList = check.cartList
            if (cartList != null) {
                for (cart in cartList) {
                    // A null item ID becomes the empty string, so only a cart with an empty ID
                    // matches then.
                    if (cart.cartID == (demoData.itemList?.cartID ?: "")) {
                        cart.name = text
                        cart.kitchenName = text
                        cart.receiptName = text
                        // The same order object is written back after its cart was changed in
                        // place.
                        MPAddOrderManager.setCurrentOrder(order)
                        cartUpdated = true
                        break
                    }
                }
            }
            if (cartUpdated) break
        }

        // The refresh runs even if no cart matched.
        val activity = MPUtility.getTopActivity()
        if (activity is MPDashScreen && activity.visibleFragment is NewChargeFragment) {
            (activity.visibleFragment as NewChargeFragment).refreshData()
        }
    }
}
