/*
 * Mutable holder of gift card result values passed to onReload, defaulting to empty strings and
 * zeros.
 */
package com.torsabex.charge.dialogs.giftcard

/**
 * Gift Card Print Object
 */
class MPGiftCardPrintObject {
    var cardType: String = ""
    var cardLastDigit = ""
    var amount = 0.0
    var status = 0
    var pnRef = ""
    var entryType = ""
    var requestedAmount = 0.0
    var balanceValue = 0.0
}
