/*
 * Routes a card payment on a bar tab. An already authorized tab card is charged directly through
 * the payment manager.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.datamodels.MPPayModel

internal class CreditPaymentCallback(
    private val payModel: MPPayModel,
    private val ctx: Context,
    private val helper: MPBBPOSHelper,
    private val payReqObject: MPPaymentRequestObject
) : (Boolean, CBTransactionDetail?) -> Unit {

    override fun invoke(isCardAlreadyAuthorized: Boolean, transDetails: CBTransactionDetail?) {
        if (isCardAlreadyAuthorized) {
            MPPaymentManager.performTransactionByAlreadyAuthorizedTabCard(payModel)
        } else {
            val validateAction = CreditCartValidator(helper, payModel, payReqObject)
            MPPaymentManager.doRefundForBarTab(ctx, validateAction)
        }
    }
}
