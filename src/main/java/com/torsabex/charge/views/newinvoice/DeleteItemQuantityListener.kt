/*
 * Takes an entered quantity off one cart line: amounts reaching the line's quantity delete it,
 * smaller ones lower it, and the table lock is released afterwards.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPTableManager
import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM

class DeleteItemQuantityListener(
    private val item: CBCartTableCellItemDM,
    private val fragment: MPInvoiceAddEditFragment,
) : AmountListener {
    override fun onAmountEnter(amount: Int) {
        // Zero or negative amounts change nothing but still reach the unlock at the end.
        if (amount > 0) {
            // Amounts at or above the full quantity remove the whole line.
            if (amount.toDouble() >= (item.quantity ?: 0.0)) {
                // A line still in the temporary cart is dropped by closing the modifier view; the
                // return skips the final unlock, so the unlock runs here.
                if (MPCacheManager.dictTempCartItem?.get(item.cartID) != null) {
                    MPItemManager.removeProductModifierView()
                    MPTableManager.unlockTableIfValid()
                    return
                }
                // Renaming checks and refreshing the cart happen only if removing the line shrank
                // the check list.
                val beforeChecksCount = MPAddOrderManager.currentOrder?.checkList?.size ?: 0
                MPAddOrderManager
                    .removeCartItemListFromOrder(
                        itemList = arrayListOf(item.cartID),
                        checkID = MPAddOrderManager.currentCheckID ?: ""
                    )
                val afterChecksCount = MPAddOrderManager.currentOrder?.checkList?.size ?: 0
                if (beforeChecksCount > afterChecksCount) {
                    MPAddOrderManager.renameAllChecks()
                    MPAddOrderManager.updateCheckNames()
                    MPAddOrderManager.refreshCartUI()
                }
                fragment.deleteTabAfterLastItemDelete()
            } else {
                // Example: quantity 5.0 minus amount 2 leaves 3.0, which is passed on as the new
                // quantity; a null quantity counts as 0.0.
                val updateQuantity = (item.quantity ?: 0.0) - amount
                print("Edit Quantity Updated")
                MPAddOrderManager.decreaseCartItemQuantity(
                    checkID = MPAddOrderManager.currentCheckID ?: "",
                    cartID = item.cartID, quantity = updateQuantity
                )
            }
        }
        MPTableManager.unlockTableIfValid()
    }
}
