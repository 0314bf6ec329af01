package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject

/**
 * Holds the data required to build and send a Magensa transaction request.
 */
class MPMagensaRequestObject {
    /**
     * All fields start empty or NONE. Callers set requestType and processor; for example, the
     * Magensa handler uses PAYMENT.
     */
    var transObject: MPTransactionObject? = null
    var payReqObj: MPPaymentRequestObject? = null
    var requestType: CBEnums.MPTransactionAction = CBEnums.MPTransactionAction.NONE
    var processor: CBEnums.MPPaymentProcessor = CBEnums.MPPaymentProcessor.NONE
    var isIncrementAuth = false  // Whether the transaction is an incremental authorisation
}
