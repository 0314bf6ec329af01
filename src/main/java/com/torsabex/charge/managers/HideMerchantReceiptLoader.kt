package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

/*
    * Function to hide loader after merchant receipt is sent
    * @header
    * @return nothing
*/
fun hideMerchantReceiptLoader() {
    // Called on Dispatchers.Main by sendMerchantReceiptRequest after a successful send.
    QMessage.hideLoader()
}
