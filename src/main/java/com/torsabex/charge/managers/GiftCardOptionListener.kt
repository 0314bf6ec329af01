/*
 * Handles a processed gift card by setting the model's quantity to 1.0 and passing it to
 * MPItemManager.createModelToAddItemInToCart.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.model.MPAddItemModel

class GiftCardOptionListener : GiftCardListener {
    override fun onProcessed(model: MPAddItemModel) {
        model.quantity = 1.0
        MPItemManager.createModelToAddItemInToCart(model)
    }
}
