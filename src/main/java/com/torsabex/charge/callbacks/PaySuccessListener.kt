/*
 * Post-payment receipt callbacks; all four are abstract, so every implementer must define each.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.helpers.CBEnums

interface PaySuccessListener {
    fun onPrintReceipt(copyType: CBEnums.MPPrintCopy)
    fun onSendSmsReceipt(phone: String)
    fun onSendEmailReceipt(email: String)
    fun onCloseDialog()
}
