/*
 * Handles a failed gift card reload. It hides the loader, shows the given message in a gift card
 * dialog, marks the print object with status -1, and passes it with the item model to the
 * completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPAddItemModel

internal fun reloadGiftCardFailed(message: String, mpGiftCardPrintObject: MPGiftCardPrintObject, completionHandler: (mpGiftCardObject: MPGiftCardPrintObject, mpAddItemModel: MPAddItemModel) -> Unit, addItemModel: MPAddItemModel) {
    QMessage.hideLoader()
    MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = message)
    mpGiftCardPrintObject.status = -1
    completionHandler(mpGiftCardPrintObject, addItemModel)
}
