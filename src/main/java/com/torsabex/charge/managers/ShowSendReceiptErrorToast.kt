/*
 * Hides the loader, then toasts the exception's localized message, which can be null.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun showSendReceiptErrorToast(e: Exception) {
    QMessage.hideLoader()
    QMessage.showToast(e.localizedMessage)
}
