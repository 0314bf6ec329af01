/*
 * Opens the same enter-text dialog as the plain edit action, but only when the item's isQuickItem
 * equals 1; a null item or any other value does nothing.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class CartItemQuickEditDialog(
    private val demoData: MPCartCourseDM
) : () -> Unit {
    override fun invoke() {
        val isQuickItem = demoData.itemList?.isQuickItem == 1
        if (isQuickItem) {
            MPDialogManager.showEnterTextDialog(1,"UPDATE","",
                demoData.itemList?.name ?: "","",CartItemQuickEditListener(demoData))
        }
    }
}
