/*
 * Hides the loader and shows the caller's message in a small dialog titled with the gift card
 * string. It then sets the print object's status to -1 and hands it to the completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

fun showBalanceMessage(message: String, mpGiftCardPrintObject: MPGiftCardPrintObject, completionHandler: (MPGiftCardPrintObject) -> Unit)
{
    QMessage.hideLoader()
    MPDialogManager.showSmallMessageDialog(null, localizedString(R.string.gift_card), message)
    mpGiftCardPrintObject.status = -1
    completionHandler(mpGiftCardPrintObject)
}
