package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/*
    * Function to hide loader
    * @header
    * @return nothing
*/
fun hideSendConfirmationInvoiceLoader2() {
    // Same body as hideSendConfirmationInvoiceLoader; it only hides the loader.
    QMessage.hideLoader()
}
