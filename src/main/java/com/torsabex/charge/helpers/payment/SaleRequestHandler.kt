/*
 * Handles the result of collecting payment details. On success it copies the tip data into the pay
 * model, computes the charge amount, shows a loader and refreshes the order. It then builds a
 * transaction object and starts a pre-auth through the helper. The new SaleResponseHandler gets
 * the same pay model, request and transaction object, so that state carries on to the response. A
 * failed collection does nothing.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel

class SaleRequestHandler(private val payModel: MPPayModel,
                         private val surcharge: Double,
                         private val balAmount: Double,
                         private val ctx: Context,
                         private val helper: MPBBPOSHelper
) :
    (MPPaymentRequestObject, Boolean) -> Unit {
    override fun invoke(newPayReq: MPPaymentRequestObject, paySuccess: Boolean) {
        when {
            paySuccess -> {
                payModel.noTip = newPayReq.isNoTip
                payModel.tipAmount = newPayReq.preTipAmount ?: 0.0
                payModel.tipSurcharge = newPayReq.tipSurCharge ?: 0.0

                newPayReq.surChargeAmount = surcharge
                // Reward-pay gateways open a tab and charge only balance plus tip, leaving out
                // surcharge and tip surcharge. For example, balance 10.00, surcharge 0.30, tip
                // 2.00 and tip surcharge 0.06 give 12.00 here and 12.36 otherwise.
                if (MPCommonFunctions.isRewardPayEnabled(newPayReq.gateway?.gatewayID ?: "")) {
                    newPayReq.tabInitializeRequest = true
                    newPayReq.amount = roundTo2Decimal(balAmount + payModel.tipAmount)
                } else {
                    newPayReq.amount = roundTo2Decimal(balAmount + surcharge + payModel.tipAmount + payModel.tipSurcharge)
                }
                newPayReq.preTipAmount = newPayReq.preTipAmount ?: 0.0
                newPayReq.tipSurCharge = newPayReq.tipSurCharge ?: 0.0
                QMessage.showLoader(localizedString(R.string.please_wait_while_paying), LoaderCancelListener())
                if (MPAddOrderManager.getAddItemModel()?.isQuickCharge == true) {
                    MPAddOrderManager.getOrderNumberRefNumber()
                }
                MPAddOrderManager.refreshAllCalculation()
                val parentTrans = MPTransactionObject()
                // A null from createTransactionObject falls back to an empty transaction, so the
                // response handler always receives a non-null object.
                val transObject = MPPaymentManager.createTransactionObject("")
                    ?: MPTransactionObject()
                transObject.referenceNumber = newPayReq.refNumber
                transObject.parentObject = parentTrans
                payModel.surcharge = surcharge
                payModel.ctx = ctx
                newPayReq.locationID = MPLocationManager.getLocationID()
                newPayReq.payType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
                // The transaction type is the lower-cased name of the current sale-screen action.
                newPayReq.transType = payModel.currentAction.name.toLower()
                helper.doCodeToCreatePreAuth(newPayReq, SaleResponseHandler(payModel,newPayReq,helper,ctx,transObject))
            }

            else -> {}
        }
    }

}
