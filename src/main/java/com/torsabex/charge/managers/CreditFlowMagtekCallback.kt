/*
 * Callback run after a Magtek swiper check. On success it sets the captured request's swiper type
 * from the gateway's terminal model and passes the request to the payment manager's Magensa
 * option. That call uses the pay model's context, or the global context when the pay model has
 * none. On failure it shows the error's message. The payReq argument is not read.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.payment.MPMagtekManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlin.jvm.internal.Ref

/**
 * When the swiper is validated, stamps [MPPaymentRequestObject.magtekSwiperType]
 * and fires [MPPaymentManager.magensaPaymentOptionClicked].
 */
internal class CreditFlowMagtekCallback(
    private val payReqObject: MPPaymentRequestObject,
    private val gateway: Ref.ObjectRef<CBPaymentGateway?>,
    private val paymentManager: MPPaymentManager,
    private val payModel: MPPayModel,
) : (Boolean, MPError?, MPPaymentRequestObject) -> Unit {
    override fun invoke(success: Boolean, error: MPError?, payReq: MPPaymentRequestObject) {
        if (success) {
            // With no gateway, an empty terminal model is passed to the swipe-type lookup.
            val terminalModel = gateway.element?.ccTerminalModel ?: ""
            payReqObject.magtekSwiperType = MPMagtekManager.getSwipeTypeFromTerminalModel(terminalModel)
            paymentManager.magensaPaymentOptionClicked(
                payModel.ctx ?: MPGlobalCache.getGlobalContext(),
                payReqObject
            )
        } else if (error != null) {
            // A failure that carries no error shows nothing.
            MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
        }
    }
}
