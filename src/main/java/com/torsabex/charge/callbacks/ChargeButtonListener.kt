/*
 * Declares payment-button callbacks with empty defaults, so implementers override only the methods
 * they use.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.datamodels.MPPayOptionDM

interface ChargeButtonListener {
    fun onCashClick() {}
    fun onCardonFileClick() {}
    fun onCreditClick() {}
    fun onQRClick() {}
    fun onQRACHClick() {}
    fun onGenerateInvoiceClick() {}
    fun onUserDefinedClick() {}
    /**
     * If type is omitted, 0 is passed, and null may also be passed explicitly.
     */
    fun onManualClick(type: Int? = 0) {}
    fun onUserDefinedPaymentClick(item: MPPayOptionDM) {}
}
