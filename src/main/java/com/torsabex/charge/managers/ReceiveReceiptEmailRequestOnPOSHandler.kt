/*
 * Handles the email-receipt reply by hiding the loader and showing a localized toast; the message
 * text is ignored.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal object ReceiveReceiptEmailRequestOnPOSHandler : (String) -> Unit {
    override fun invoke(msg: String) {
        QMessage.hideLoader();
        QMessage.showToast(localizedString(R.string.receipt_has_been_sent_on_email))
    }
}
