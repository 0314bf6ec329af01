package com.torsabex.charge.helpers.payment

import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.cbmodels.CBTransactionRequest
import com.torsabex.charge.retrofit.MPServiceRequest
import com.elvevo.core.CoreSale
import kotlin.jvm.internal.Ref

/**
 * Two handlers share this class, one per constructor and call form.
 *
 * Built with the reader's sale request, as a (response, error) handler: logs every pre-auth
 * response with its request log before the common validation, which reports through completion.
 *
 * Built without it, as a (request, response, error) handler: logs the preauth response and
 * validates it as a resale response.
 */
class PreAuthResponseHandler(
    private val reqLogObject: HashMap<String, Any?>,
    private val request: CoreSale?,
    private val transRequest: Ref.ObjectRef<CBTransactionRequest>,
    private val completion: (Any?, error: MPError?) -> Unit
) :
    (HashMap<String, Any?>, MPError?) -> Unit, (MPServiceRequest?, Any?, MPError?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    internal constructor(
        reqLogObject: HashMap<String, Any>,
        transRequest: Ref.ObjectRef<CBTransactionRequest>,
        completion: (Any?, MPError?) -> Unit
    ) : this(reqLogObject as HashMap<String, Any?>, null, transRequest, completion)

    override fun invoke(response: HashMap<String, Any?>, error: MPError?) {
        MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject, errorResponse = error)
        // transRequest is read when the response arrives, so a request set after this handler was
        // built is still used.
        MPBBPOSHelper.validateCommonResponse(response, request!!, transRequest.element, error, completion)
    }

    override fun invoke(request: MPServiceRequest?, response: Any?, error: MPError?) {
        // Only a response with its request is logged and validated; otherwise completion gets null
        // data and the incoming error, which may be null.
        if (response != null && request != null) {
            MPDeviceLogManager.createTransactionResponseLoging(response, reqLogObject, errorResponse = error)

            // The cast expects a string-keyed map; any other response type throws here.
            @Suppress("UNCHECKED_CAST")
            MPBBPOSHelper.validateResaleCommonResponse(response as HashMap<String, Any?>, transRequest.element, completion)
        } else {
            completion(null, error)
        }
    }
}
