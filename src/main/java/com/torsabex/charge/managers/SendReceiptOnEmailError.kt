/*
 * Hides the loader, then shows the exception's localized message as a toast.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun showSendReceiptOnEmailError(e:java.lang.Exception){
    QMessage.hideLoader()
    QMessage.showToast(e.localizedMessage)
}
