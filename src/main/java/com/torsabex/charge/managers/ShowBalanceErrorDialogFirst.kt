/*
 * Reports a failed balance operation. It hides the loader, shows the fixed not-activated support
 * message under the gift card title, sets the print object's status to -1 and passes it to the
 * completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

fun showBalanceErrorDialogFirst(mpGiftCardPrintObject: MPGiftCardPrintObject, completionHandler: (MPGiftCardPrintObject) -> Unit)
{
    QMessage.hideLoader()
    MPDialogManager.showSmallMessageDialog(null, localizedString(R.string.gift_card),  localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
    mpGiftCardPrintObject.status = -1
    completionHandler(mpGiftCardPrintObject)
}
