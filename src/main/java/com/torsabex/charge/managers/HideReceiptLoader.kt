/*
 * Hides the receipt loader by delegating to QMessage.hideLoader, with no other step.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun hideReceiptLoader() {
    QMessage.hideLoader()
}
