package com.torsabex.charge.helpers.payment

import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.cbmodels.CBTransactionRequest
import com.elvevo.core.CoreSale
import kotlin.jvm.internal.Ref

/**
 * Logs every pre-auth response with its request log before the common validation, which reports
 * through completion.
 */
class PreAuthResponseHandler(
    private val reqLogObject: HashMap<String, Any?>,
    private val request: CoreSale,
    private val transRequest: Ref.ObjectRef<CBTransactionRequest>,
    private val completion: (Any?, error: MPError?) -> Unit
) :
    (HashMap<String, Any?>, MPError?) -> Unit {
    override fun invoke(response: HashMap<String, Any?>, error: MPError?) {
        MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject, error = error)
        // transRequest is read when the response arrives, so a request set after this handler was
        // built is still used.
        MPBBPOSHelper.validateCommonResponse(response, request, transRequest.element, error, completion)
    }
}
