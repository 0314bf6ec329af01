/*
 * Fills the print object with the balance, the manager's current entry type, the last card digits
 * and the BALANCE card type, then hands it to the completion handler.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage
import kotlin.jvm.internal.Ref

fun updateBalancePrintObject(mpGiftCardPrintObject: MPGiftCardPrintObject, balanceAmount: Double, last4CardNumber: Ref.ObjectRef<String>, completionHandler: (MPGiftCardPrintObject) -> Unit)
{
    mpGiftCardPrintObject.balanceValue = balanceAmount
    mpGiftCardPrintObject.entryType = MPGiftCardManager.entryType
    mpGiftCardPrintObject.cardLastDigit = last4CardNumber.element
    mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.BALANCE.rawValue
    completionHandler(mpGiftCardPrintObject)
    // The loader is hidden only after the completion handler returns, whereas the dialog functions
    // hide it first.
    QMessage.hideLoader()
}
