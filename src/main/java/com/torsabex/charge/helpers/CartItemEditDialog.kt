/*
 * Opens the enter-text dialog with the cart item's name, or an empty string when it is null, and
 * routes the entered text to CartItemEditListener.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class CartItemEditDialog(
    private val demoData: MPCartCourseDM
) : () -> Unit {
    override fun invoke() {
        MPDialogManager.showEnterTextDialog(1,"UPDATE","",
            demoData.itemList?.name ?: "","",CartItemEditListener(demoData))
    }
}
