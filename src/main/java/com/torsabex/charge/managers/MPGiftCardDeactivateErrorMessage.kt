/*
 * Handles a failed gift card deactivation: it hides the loader, shows the caller-supplied message
 * in a small gift card dialog, then returns the print object and item model through the completion
 * handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel

class MPGiftCardDeactivateErrorMessage(private val mpGiftCardPrintObject: MPGiftCardPrintObject,
                                       private val completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit,
                                       private val currentItemModel: MPAddItemModel, private val message: String) {
    fun execute() {
        QMessage.hideLoader()
        MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = message)
        // Set before the handler call, so the handler already sees status -1.
        mpGiftCardPrintObject.status = -1
        completionHandler(mpGiftCardPrintObject, currentItemModel)
    }
}
