/*
 * Ends a gift card deactivation with a fixed localized resource message: it hides the loader,
 * shows the message in a small gift card dialog, then returns the print object and item model
 * through the completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel

class MPGiftCardDeactivateNotActivated(private val mpGiftCardPrintObject: MPGiftCardPrintObject,
                                       private val completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit,
                                       private val currentItemModel: MPAddItemModel) {
    fun execute() {
        QMessage.hideLoader()
        MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card),
                message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
        // Assigned before the handler call, so the handler receives status -1.
        mpGiftCardPrintObject.status = -1
        completionHandler(mpGiftCardPrintObject, currentItemModel)
    }
}
