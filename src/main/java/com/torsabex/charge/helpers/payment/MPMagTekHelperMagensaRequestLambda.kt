package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.retrofit.MPApiHelper

/**
 * Wraps the caller's completion. It logs the outcome, may run a local TSYS capture, and then
 * passes the original response and error on.
 */
class MPMagTekHelperMagensaRequestLambda(
    private val reqLogObject: HashMap<String, Any?>,
    private val request: MPMagensaRequestObject,
    private val completion: (Any?, MPError?) -> Unit
) : (HashMap<String, Any?>?, MPError?) -> Unit {

    /**
     * Here we will add processing for magensa transaction response
     * Currently added code to handle TSYS capture which we are locally processing for auto capture
     * @param response response of the transaction
     * @param error error object
     **/
    override fun invoke(response: HashMap<String, Any?>?, error: MPError?) {
        // Create a device specific log for the transaction response or its error.
        if (error == null)
            MPDeviceLogManager.createTransactionResponseLoging(response, this.reqLogObject)
        else {
            MPDeviceLogManager.createTransactionResponseLoging(error, this.reqLogObject)
        }
        // Capture locally when auto capture is enabled for the gateway
        if (response != null && request.processor == CBEnums.MPPaymentProcessor.TSYS && request.requestType == CBEnums.MPTransactionAction.PAYMENT && request.payReqObj?.gateway?.autoCapture == 1) {
            // Capture needs TransactionOutput to be a map holding a non-empty string
            // TransactionID.
            if (response["TransactionOutput"] is LinkedTreeMap<*, *> && (response["TransactionOutput"] as? LinkedTreeMap<*, *>)?.get("TransactionID") != null && ((response["TransactionOutput"] as? LinkedTreeMap<*, *>)?.get("TransactionID") as? String)?.isNotEmpty() == true) {
                // Only a numeric amount triggers capture. Any other type skips capture, and
                // the response passes through unchanged.
                if ((response["TransactionOutput"] as? LinkedTreeMap<*, *>)?.get("AuthorizedAmount") is Number) {
                    val amount = ((response["TransactionOutput"] as LinkedTreeMap<*, *>)["AuthorizedAmount"] as Number).toInt()

                    // This model exists only to build the capture request. Its parent's
                    // transactionRef carries the TransactionID.
                    val model = MPTransactionObject()
                    model.parentObject = MPTransactionObject().apply {
                        transaction = CBTransaction().getObjectFromDictonary(hashMapOf("" to ""))
                        transaction?.transactionRef = (response["TransactionOutput"] as LinkedTreeMap<*, *>)["TransactionID"] as String
                        gtWayObject = request.payReqObj?.gateway
                    }
                    model.gtWayObject = request.payReqObj?.gateway
                    // AuthorizedAmount is in cents, so 1250 becomes 12.5.
                    model.currentAmount = amount / 100.0
                    // A capture that cannot be built is skipped like an ignored capture result.
                    val apiRequest = MPApiHelper.magensaTSYSCaptureRequest(model) ?: return completion(response, error)
                    MPMagTekHelper.createMagensaServiceRequest(apiRequest) { _, _ ->
                        // The capture result is ignored; the original response is passed on.
                        completion(response, error)
                    }
                    // Returning here stops completion from being called a second time below.
                    return
                }
            }
        }
        completion(response, error)
    }
}
