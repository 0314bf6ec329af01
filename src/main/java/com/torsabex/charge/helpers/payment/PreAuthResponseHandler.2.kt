package com.torsabex.charge.helpers.payment

import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.cbmodels.CBTransactionRequest
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlin.jvm.internal.Ref

/** Logs the preauth response and validates it as a resale response. */
internal class PreAuthResponseHandler(
    private val reqLogObject: HashMap<String, Any>,
    private val transRequest: Ref.ObjectRef<CBTransactionRequest>,
    private val completion: (Any?, MPError?) -> Unit
) : (MPServiceRequest?, Any?, MPError?) -> Unit {
    override fun invoke(request: MPServiceRequest?, response: Any?, error: MPError?) {
        // Only a response with its request is logged and validated; otherwise completion gets null
        // data and the incoming error, which may be null.
        if (response != null && request != null) {
            MPDeviceLogManager.createTransactionResponseLoging(request, reqLogObject, error = error)

            // The cast expects a string-keyed map; any other response type throws here.
            @Suppress("UNCHECKED_CAST")
            MPBBPOSHelper.validateResaleCommonResponse(response as HashMap<String, Any>, transRequest.element, completion)
        } else {
            completion(null, error)
        }
    }
}
