/*
 * Hides the loader and shows the fixed, localized not-activated message in a gift card dialog. It
 * then sets the print object's status to -1 and hands the print object and the item model back
 * through the completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPAddItemModel

internal fun showGiftCardNotActivated(
    mpGiftCardPrintObject: MPGiftCardPrintObject,
    completionHandler: (object_: MPGiftCardPrintObject, currentItemModel: MPAddItemModel) -> Unit,
    currentItemModel: MPAddItemModel
) {
    QMessage.hideLoader()
    MPDialogManager.apply {
        showSmallMessageDialog(
            title = localizedString(R.string.gift_card),
            message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support)
        )
    }
    // The caller reads -1 as a failed issue, even though the dialog has already been shown.
    mpGiftCardPrintObject.status = -1
    completionHandler(
        mpGiftCardPrintObject,
        currentItemModel
    )
}
