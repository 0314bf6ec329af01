package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/*
    * Function to hide loader
    * @header
    * @return nothing
*/
fun hideSendConfirmationInvoiceLoader() {
    // Same body as hideSendConfirmationInvoiceLoader2; it only hides the loader.
    QMessage.hideLoader()
}
