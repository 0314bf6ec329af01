package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/*
    * Function to show loader while fetching invoice
    * @return nothing
    * @header
*/
fun showSendConfirmationInvoiceLoader() {
    // The loader text is a fixed string, not a localized resource.
    QMessage.showLoader("Fetching invoice...")
}
