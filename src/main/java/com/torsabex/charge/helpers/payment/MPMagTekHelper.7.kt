package com.torsabex.charge.helpers.payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.CBEnums.MPPaymentProcessor
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MPMagTekHelper {

    private fun cancelAndRestartEmv(d: Double, operation: () -> Unit) {
        showLogs("showDebugToast", "cancelTransaction")
        QMessage.showDebugToast("startEMV")

        MPMagtekManager.cancelTransaction()
        // EMV restarts one second after the cancel, on the main thread. operation runs only after
        // startEMV has been issued.
        Handler(Looper.getMainLooper()).postDelayed({
            startEmvAfterDelay(d, operation)
        }, 1000)
    }

    private fun startEmvAfterDelay(d: Double, operation: () -> Unit) {
        MPMagtekManager.startEMV(d.roundTo2Decimal())
        operation()
    }

    fun setupCompletionblockForMagtekDevice(
        payReqObject: MPPaymentRequestObject,
        completion: (Any?, MPError?) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post {
            MPMagtekManager.setCompletionBlock { deviceObj, e ->
                QMessage.showDebugToast(
                    "MagensaController:setupCompletionBlockForMagtekDevice=" + RACSafeObject.natural(
                        deviceObj
                    )
                )
                // This is set before either branch, so error building also sees the current
                // request.
                MPPaymentManager.setPayRequestObject(payReqObject)
                if (e != null) {
                    completion(null, QMessage.getErrorObject("", e, payReqObject))
                } else {
                    handleMagtekCompletionResult(deviceObj, completion, payReqObject)
                }
            }
        }
    }

    private fun handleMagtekCompletionResult(
        obj: Any?,
        completion: (Any?, MPError?) -> Unit,
        payReqObject: MPPaymentRequestObject?
    ) {
        // A result that is not a HashMap returns here without calling completion.
        val dataMap = obj as? HashMap<String, Any> ?: return

        // Approved when ResponseCode is the Int 0, or when a "ca" request reports success true. A
        // ResponseCode stored as a String does not match.
        val isApproved = dataMap["ResponseCode"] as? Int == 0 ||
                (dataMap["requesttype"] as? String == "ca" && dataMap["success"] as? Boolean == true)

        // A null payReqObject counts as a failure even if the device approved.
        if (isApproved && payReqObject != null) {
            // These writes change the device's map in place before it is handed on as the result.
            dataMap["requesttype"] = "sale"
            dataMap["transactiontype"] = MPEnums.MPDeviceType.MPDeviceTypeMPMAGTEKR10X.rawValue
            dataMap["magSwipeData"] = ""
            // On success, DynaFlex devices get a null result unless the transaction was searched.
            val result: Any? =
                if (payReqObject.currentDevice != MPEnums.MPDeviceType.MPDeviceTypeMPMAGTEKDYNAFLEX ||
                    payReqObject.isTransSearched
                ) dataMap else null
            completion(result, null)
        } else {
            completion(null, QMessage.getErrorObject(payReqObject, dataMap))
        }
    }

    fun createMagensaServiceRequest(
        request: MPServiceRequest,
        completion: (HashMap<String, Any>?, MPError?) -> Unit
    ) {

        // The request runs on IO and completion runs on Main. When there is neither data nor
        // error, completion gets (null, null).
        CoroutineScope(Dispatchers.IO).launch {
            MPRequest.shared.magensaServiceRequest(request) { responseData, error ->
                CoroutineScope(Dispatchers.Main).launch {
                    if (responseData != null) {
                        completion(responseData, null)
                    } else if (error != null) {
                        completion(null, QMessage.getErrorObject(error))
                    } else {
                        completion(null, null)
                    }
                }
            }
        }
    }
    fun tipAdjustTransaction(
        payRequestObject: MPPaymentRequestObject,
        tipListener: TipPromptListener
    ) {
        QMessage.showLoader(
            "Please wait while adding tip...",
            object : MPLoaderView.LoaderListener {}
        )

        val parent = MPTransactionObject().apply {
            currentPayment = payRequestObject.payment
            currentOrder = payRequestObject.order
            isNoTip = payRequestObject.isNoTip
            // Gateway names are matched case-insensitively. A missing or unknown gateway falls
            // back to NONE.
            gateway = MPPaymentGateway.values()
                .firstOrNull {
                    it.rawValue.toUpper() ==
                            payRequestObject.trans?.gateWay?.toUpper()
                } ?: MPPaymentGateway.NONE

            transaction = payRequestObject.trans
            transactionDetail = payRequestObject.transDetail
            actualPaidAmount = payRequestObject.transDetail?.amount ?: 0.0
            paymentType = payRequestObject.trans?.paymentType.orEmpty()

            currentAmount = payRequestObject.trans?.actualPaidAmount ?: 0.0
            referenceNumber = payRequestObject.trans?.referenceNumber.orEmpty()
        }

        val tip = MPTransactionObject().apply {

            ccTerminalModel = payRequestObject.transDetail?.ccTerminalModel.orEmpty()
            ccTerminalType = payRequestObject.transDetail?.ccTerminalType.orEmpty()

            if (!payRequestObject.olderTipExists) {
                currentAction = MPTransactionAction.TIPADD
            } else {
                currentAction = MPTransactionAction.TIPEDIT
            }

            parentObject = parent
            paymentType = parent.paymentType

            // A null pre-tip amount becomes 0.0, which leads to the refund path when a tip already
            // exists.
            currentAmount = payRequestObject.preTipAmount ?: 0.0
            actualPaidAmount = currentAmount

            transactionType = MPTransactionType.TIPADD
            preTipAmount = payRequestObject.preTipAmount
            preTipSurcharge = payRequestObject.tipSurCharge

            gateway = parent.gateway
            checkID = payRequestObject.payment?.checkID.orEmpty()
            isNoTip = parent.isNoTip
            currentOrder = parent.currentOrder
            currentPayment = parent.currentPayment
            referenceNumber = parent.referenceNumber

            // Transaction Gateway Object
            gtWayObject = MPPaymentManager.getTransactionGatewayObjectFromModel(this)
            // The parent shares the gateway object built from this tip model.
            parentObject?.gtWayObject = gtWayObject

            isTipAdjust = true
        }

        val activity = MPUtility.getTopActivity() as? MPDashScreen
        // Falls back to the global context when the top activity is not MPDashScreen.
        val context = activity ?: MPGlobalCache.globalContext
        createMagensaTipRequest(tip, context, tipListener)
    }
    private fun createMagensaTipRequest(
        model: MPTransactionObject?,
        ctx: Context?,
        tipListener: TipPromptListener
    ) {
        var isFirstTipRequest = false
        var tipTransaction: CBTransaction? = null
        // Throws if model is null.
        if (model!!.paymentType == MPOrderPayType.CREDIT_CARD.rawValue) {
            if (model.parentObject?.transaction != null && model.currentPayment != null) {
                tipTransaction = MPPaymentManager.getTipTransactions(
                    model.currentPayment!!.transactionList,
                    model.parentObject?.transaction!!.transactionID
                )
                // True only when a credit-card payment already has a tip transaction for the
                // parent with a paid amount above zero.
                isFirstTipRequest = tipTransaction?.paidAmount ?: 0.0 > 0.0
            }
        }
        QMessage.showLoader(localizedString(R.string.processing_tip))

        if (MPCommonFunctions.enableCreditSurcharge == 1 && model.parentObject?.transaction?.gatewayID != null &&
            MPPaymentGatewayManager.getCurrentGatewayByID(
                model.parentObject?.transaction?.gatewayID!!
            )?.surCharge != null
        ) {
            // When the tip adjustment is allowed, the tip surcharge is added to the amount sent,
            // e.g. 5.00 + 0.15 = 5.15. Otherwise the surcharge is zeroed and the amount stays as
            // is.
            if (MPCommonFunctions.disableNonCashAdjustmentOnTip == 0) {
                model.currentAmount = model.currentAmount + (model.preTipSurcharge ?: 0.0)
            } else {
                model.preTipSurcharge = 0.0
            }
            model.preSurcharge = model.parentObject?.transaction?.surChargeFee
        }
        // Parent paid amount plus its surcharge, minus the refundable amount for that transaction,
        // e.g. 50.00 + 1.50 - 10.00 = 41.50.
        model.origTransAmnt = (model.parentObject?.transaction?.paidAmount ?: 0.0) +
                (model.parentObject?.transaction?.surChargeFee ?: 0.0) -
                (model.currentPayment?.transactionList?.let {
                    MPPaymentManager.getRefundableAmountForTransaction(
                        model.parentObject?.transaction?.transactionID ?: "",
                        it
                    )
                } ?: 0.0)
        // This overrides the TIPADD/TIPEDIT choice made in tipAdjustTransaction. The final action
        // is set again from tipApplied when the document is built.
        model.currentAction = MPTransactionAction.TIPADD
        val magensaRequestModel = MPMagensaRequestObject()
        magensaRequestModel.processor = MPPaymentProcessor.values().find { it.rawValue == (model.gtWayObject?.processor ?: "") } ?: MPPaymentProcessor.NONE
        magensaRequestModel.transObject = model
        magensaRequestModel.requestType = MPTransactionAction.TIPADD
        if (isFirstTipRequest) {
            model.tipApplied = true
        }
        // A tip that rounds to 0.00 on top of an existing tip becomes a refund of the old tip plus
        // its surcharge, e.g. 4.00 + 0.12 gives 4.12. With no existing tip, a zero TIPADD is sent.
        if (model.currentAmount.roundTo2Decimal() == 0.0) {
            if (isFirstTipRequest) {
                model.currentAction = MPTransactionAction.TIPREFUND
                magensaRequestModel.requestType = MPTransactionAction.TIPREFUND
                model.preTipSurcharge = tipTransaction?.surChargeFee ?: 0.0
                model.currentAmount = (tipTransaction?.paidAmount ?: 0.0) + (tipTransaction?.surChargeFee ?: 0.0)
            }
        }
        createMagensaRequest(magensaRequestModel) { response, error ->
            CoroutineScope(Dispatchers.Main).launch {
                // On an error, a null context or a non-map response, nothing further runs and
                // tipListener is not called.
                if (error == null && ctx != null && response is HashMap<*, *>) {
                    createMagensaTipTransactionDocument(ctx, response as HashMap<String, Any>, model, tipListener)
                }
            }
        }

    }

    fun createMagensaTipTransactionDocument(ctx: Context, response: HashMap<String, Any>, transactionModel: MPTransactionObject, tipListener: TipPromptListener) {
        transactionModel.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
        transactionModel.gateway = MPPaymentGateway.MAGENSA
        transactionModel.responseObject = response
        transactionModel.currentAction = MPTransactionAction.TIPADD
        if (transactionModel.tipApplied) {
            transactionModel.currentAction = MPTransactionAction.TIPEDIT
        }
        val paymentRequestObject = MPPaymentManager.createATransactionDocument(transactionModel)
        // The payment object is set before the tip callback runs.
        MPPaymentManager.setPaymentObject(paymentRequestObject.currentPayment)
        MPPaymentManager.handleCallbackAfterTipAddPayment(ctx, paymentRequestObject, tipListener)
    }

}
