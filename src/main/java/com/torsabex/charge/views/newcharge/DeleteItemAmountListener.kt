/*
 * Applies an amount entered for deleting from a cart line: a positive amount at or above the
 * line's quantity (a missing quantity counts as 0.0) removes the line from the current check, and
 * a smaller one lowers the quantity. The table is unlocked once handling ends.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPTableManager
import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM

class DeleteItemAmountListener(private val item: CBCartTableCellItemDM, private val fragment: NewChargeFragment) : AmountListener {
    override fun onAmountEnter(amount: Int) {
        // Zero or negative amounts change nothing and fall through to the unlock.
        if (amount > 0) {
            // Amounts at or above the full quantity remove the whole line.
            if (amount.toDouble() >= (item.quantity ?: 0.0)) {
                // An item held in the temporary cart is handled only by closing the modifier view;
                // the table is unlocked here because the early return skips the final unlock.
                if (MPCacheManager.getDictTempCartItem() != null) {
                    if (MPCacheManager.getDictTempCartItem()?.get(item.cartID) != null) {

                        MPItemManager.removeProductModifierView()
                        MPTableManager.unlockTableIfValid()

                        return
                    }
                }
                // A shorter check list afterwards means removing the line emptied its check, so
                // the remaining checks are renamed and the cart redrawn.
                val previousCheckListSize = MPAddOrderManager.currentOrder?.checkList?.size ?: 0
                MPAddOrderManager.removeCartItemListFromOrder(arrayListOf(item.cartID), MPAddOrderManager.currentCheckID ?: "")
                val currentCheckListSize = MPAddOrderManager.currentOrder?.checkList?.size ?: 0
                if (previousCheckListSize > currentCheckListSize) {
                    MPAddOrderManager.renameAllChecks()
                    MPAddOrderManager.updateCheckNames()
                    MPAddOrderManager.refreshCartUI()
                }
                fragment.deleteTabAfterLastItemDelete()
            } else {
                // Reached only when amount is below the quantity, e.g. 5.0 minus 2
                // leaves 3.0.
                val updatedQty = (item.quantity ?: 0.0) - amount
                print("Edit Quantity Updated")
                MPAddOrderManager.decreaseCartItemQuantity(MPAddOrderManager.currentCheckID ?: "", item.cartID, updatedQty)
            }
        }

        MPTableManager.unlockTableIfValid()
    }
}
