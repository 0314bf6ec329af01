/*
 * Hides the loader and shows a gift card dialog with the server message, or with the localized
 * failure text when the message is empty.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

class RedeemGiftCardDialog(
    private val message: String,
) {
    operator fun invoke() {
        QMessage.hideLoader()
        if(message.count() > 0) {
            MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = message)
        } else {
            MPDialogManager.showSmallMessageDialog(
                title = localizedString(R.string.gift_card),
                message = localizedString(R.string.failed)
            )
        }
    }
}
