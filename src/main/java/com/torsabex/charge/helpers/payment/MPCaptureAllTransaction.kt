/*
 * Mutable holder for one capture entry: order, check, payment and transaction IDs, gateway
 * details, the amount and tip to capture, an Int capture flag and an error message, with empty or
 * zero defaults.
 */
package com.torsabex.charge.helpers.payment

class MPCaptureAllTransaction
{
    var captureAmount: Double = 0.0
    var orderID: String = ""
    var isCaptured: Int = 0
    var tipAmnt: Double? = null
    var checkID: String = ""
    var paymentID: String = ""
    var transactionID: String = ""
    var gateway: String = ""
    var errorMesssge: String = ""
    var gatewayID: String = ""
    var transRef: String = ""
    var refNumber: String = ""
    var orderNumber: String = ""
}
