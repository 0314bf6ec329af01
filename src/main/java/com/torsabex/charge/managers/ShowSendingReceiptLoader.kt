/*
 * Shows the loader with fixed text while a receipt is being sent.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun showSendingReceiptLoader() {
    QMessage.showLoader("Sending receipt....")
}
