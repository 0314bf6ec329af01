/*
 * Passes the message unchanged to the completion handler after an email receipt.
 */
package com.torsabex.charge.managers

fun completeSendReceiptOnEmail(completionHandler: (String?) -> Unit, msg:String){
    completionHandler(msg)
}
