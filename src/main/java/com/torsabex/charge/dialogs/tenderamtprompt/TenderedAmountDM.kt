/*
 * Holds one tender option: type picks fixed or Custom, and amountType picks currency or percent.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

data class TenderedAmountDM(val type: Int, val amount: Double, val amountType: Int){
    override fun toString(): String {
        return "TenderedAmountDM(type=$type, Amount=$amount, amountType=$amountType)"
    }
}
