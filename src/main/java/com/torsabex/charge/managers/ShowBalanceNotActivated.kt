/*
 * Hides the loader and sets the print object's status to -1 before the dialog opens. It shows the
 * fixed not-activated support message under the gift card title, then calls the completion
 * handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

fun showBalanceNotActivated(mpGiftCardPrintObject: MPGiftCardPrintObject, completionHandler: (MPGiftCardPrintObject) -> Unit)
{
    QMessage.hideLoader()
    mpGiftCardPrintObject.status = -1
    MPDialogManager.showSmallMessageDialog(null, localizedString(R.string.gift_card), localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
    completionHandler(mpGiftCardPrintObject)
}
