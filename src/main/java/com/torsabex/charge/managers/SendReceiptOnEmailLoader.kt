/*
 * Shows the loader with a sending-receipt message while the receipt goes out.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun showSendReceiptOnEmailLoader() {
    QMessage.showLoader("Sending receipt....")
}
