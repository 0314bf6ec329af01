/*
 * Adjusts a PAX payment once the tip prompt returns with `show` set. It copies the tip choices
 * onto the optional pay model and shows a wait loader. It then sets null tip fields to zero and
 * recomputes the paid amount on the parent transaction, which `payReqObj.amount` then copies.
 * Finally it fills the disable-manual flag and the order, ECR and original reference numbers on
 * the new request.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel

internal class PaxAdjustmentRequestCallback(
    private val payModel: MPPayModel?,
    private val transactionObject: MPTransactionObject,
    private val payReqObj: MPPaymentRequestObject
) : (MPPaymentRequestObject, Boolean) -> Unit {

    override fun invoke(newPayReq: MPPaymentRequestObject, show: Boolean) {
        if (!show) return

        // When `payModel` is null, these three updates are skipped.
        payModel?.noTip = newPayReq.isNoTip
        payModel?.tipAmount = newPayReq.preTipAmount ?: 0.0
        payModel?.tipSurcharge = newPayReq.tipSurCharge ?: 0.0

        val message = localizedString(R.string.please_wait_while_paying) + "..."
        QMessage.showLoader(message)

        // Null tips become 0.0 here, so later readers of `newPayReq` see numbers.
        newPayReq.preTipAmount = newPayReq.preTipAmount ?: 0.0
        newPayReq.tipSurCharge = newPayReq.tipSurCharge ?: 0.0
        var tipSurcharge = newPayReq.tipSurCharge ?: 0.0
        // The tip surcharge and the sale surcharge are combined; for example, amount 20.00 +
        // pre-tip 3.00 + (0.09 + 0.60) gives a paid amount of 23.69.
        tipSurcharge += newPayReq.surChargeAmount ?: 0.0

        transactionObject.parentObject?.transaction?.let { trans ->
            trans.paidAmount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0) + tipSurcharge
        }
        // Becomes 0.0 when there is no parent transaction.
        payReqObj.amount = transactionObject.parentObject?.transaction?.paidAmount ?: 0.0

        @Suppress("UNUSED_VARIABLE")
        val activity = MPUtility.topActivity

        // Without a pay model, manual entry stays enabled, and missing references become empty
        // strings.
        newPayReq.disableManual = payModel?.disableManual ?: false
        newPayReq.refNumber = MPAddOrderManager.currentOrder?.refNumber ?: ""
        newPayReq.ecrRefNo = transactionObject.parentObject?.transactionDetail?.referenceNumber ?: ""
        newPayReq.orgRefNum = transactionObject.parentObject?.transactionDetail?.transactionRef ?: ""
    }
}
