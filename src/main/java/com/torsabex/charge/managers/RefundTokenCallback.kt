/*
 * Receives the outcome of a token request and, when a non-empty token arrives, starts the refund
 * on the gateway that matches the transaction's payment type.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPTransactionObject

class RefundTokenCallback(private val model: MPTransactionObject,
                          private val completion: (Any?, MPError?) -> Unit) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        val transaction = model.parentObject?.transaction
        when {
            // A failure or empty token stops here: the loader is hidden, and the message, or
            // "Failed" when it is null, is shown in a dialog.
            !success || message.isNullOrEmpty() -> {
                QMessage.hideLoader()
                MPDialogManager.showSmallMessageDialog(message = message ?: "Failed")
            }
            // ACH refunds go through gateway type 2, everything else through gateway type 1
            transaction != null && transaction.paymentType.toLower() == "ach" -> {
                // The gateway type is set before the refund call. Because paymentType is
                // lowercased, "ACH" also takes this path.
                MPWorldNetHelper.setGatewayType(2)
                MPWorldNetHelper.hitWorldNetRefundACH(message, model, completion)
            }
            else -> {
                // Also taken when the parent object or its transaction is null.
                MPWorldNetHelper.setGatewayType(1)
                MPWorldNetHelper.hitWorldNetRefund(message, model, completion)
            }
        }
    }
}
