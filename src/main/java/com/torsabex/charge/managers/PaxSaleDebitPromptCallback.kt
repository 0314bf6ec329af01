/*
 * Handles the answer to the debit-or-credit prompt for a PAX sale. It clears all surcharges when
 * debit surcharging is off or the order is EBT. It then rebuilds the request amount from balance,
 * surcharge and tip parts. The `Ref.DoubleRef` holders for surcharge and request amount are shared
 * with the caller, so it sees the updated values. Last, it refreshes order totals, switches the
 * pay type to debit when debit was chosen, builds a transaction object linked to a new parent, and
 * stores the surcharge and context on the pay model.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlin.jvm.internal.Ref

internal class PaxSaleDebitPromptCallback(
    private val payReqObj: MPPaymentRequestObject,
    private val payModel: MPPayModel,
    private val newPayReq: MPPaymentRequestObject,
    private val surcharge: Ref.DoubleRef,
    private val requestAmount: Ref.DoubleRef,
    private val balAmount: Double,
    private val ctx: Context
) : (Boolean) -> Unit {

    override fun invoke(isDebit: Boolean) {
        payReqObj.debitSelected = isDebit

        // Debit keeps its surcharge only when the credit gateway's `enableSurchargeOnDebitCard` is
        // 1; a missing gateway counts as disabled.
        val debitSurchargeDisabled = isDebit && (MPPaymentGatewayManager.creditPaymentGateway?.enableSurchargeOnDebitCard != 1)
        // Every copy of the surcharge is zeroed, so no object keeps an old value.
        if (debitSurchargeDisabled || payReqObj.payTypeOrder == CBEnums.MPOrderPayType.EBT) {
            payModel.tipSurcharge = 0.0
            payModel.surcharge = 0.0
            newPayReq.tipSurCharge = 0.0
            newPayReq.surChargeAmount = 0.0
            payReqObj.tipSurCharge = 0.0
            payReqObj.surChargeAmount = 0.0
            surcharge.element = 0.0
        }

        payModel.noTip = newPayReq.isNoTip
        payModel.tipAmount = newPayReq.preTipAmount ?: 0.0
        payModel.tipSurcharge = newPayReq.tipSurCharge ?: 0.0
        // For example, balance 50.00 + surcharge 1.50 + tip 5.00 + tip surcharge 0.15 = 56.65; a
        // debit card without surcharging gives 55.00.
        requestAmount.element = balAmount + surcharge.element + payModel.tipAmount + payModel.tipSurcharge
        payReqObj.amount = requestAmount.element

        val message = localizedString(R.string.please_wait_while_paying) + "..."
        QMessage.showLoader(message)

        val addItemModel = MPAddOrderManager.addItemModel
        if (addItemModel != null && addItemModel.isQuickCharge) {
            MPAddOrderManager.orderNumberRefNumber
        }
        MPAddOrderManager.refreshAllCalculation()

        // The pay type changes only after the EBT check above, so that check sees the original pay
        // type.
        if (isDebit) {
            payReqObj.payTypeOrder = CBEnums.MPOrderPayType.DEBIT_CARD
            payModel.payType = CBEnums.MPOrderPayType.DEBIT_CARD
        }
        val parentObject = MPTransactionObject()
        // An empty object is used when `createTransactionObject` returns null.
        val transactionObject = MPPaymentManager.createTransactionObject("") ?: MPTransactionObject()
        transactionObject.originalTransDID = payReqObj.originalTransID
        transactionObject.parentObject = parentObject

        // Written after any zeroing, so the pay model gets the final surcharge.
        payModel.surcharge = surcharge.element
        payModel.ctx = ctx
    }
}
