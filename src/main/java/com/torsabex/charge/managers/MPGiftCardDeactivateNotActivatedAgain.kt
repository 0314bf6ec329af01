/*
 * Ends a gift card deactivation with a fixed localized resource message: the loader is hidden
 * first, the message appears in a small dialog titled with the gift card string, and both objects
 * go back through the completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel

class MPGiftCardDeactivateNotActivatedAgain(private val mpGiftCardPrintObject: MPGiftCardPrintObject,
                                            private val completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit,
                                            private val currentItemModel: MPAddItemModel) {
    fun execute(){
        QMessage.hideLoader()
        MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card),
                message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
        // Marked -1 before the callback, so the handler sees the updated status.
        mpGiftCardPrintObject.status = -1
        completionHandler(mpGiftCardPrintObject, currentItemModel)
    }
}
