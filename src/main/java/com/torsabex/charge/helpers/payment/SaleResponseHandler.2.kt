package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPError

internal class SaleResponseHandler(
    private val callback: (HashMap<String, Any>?, MPError?) -> Unit
) : (HashMap<String, Any>?, MPError?) -> Unit {

    override fun invoke(response: HashMap<String, Any>?, error: MPError?) {
        // The caller's callback runs first; the loader and shared request state are cleared
        // afterwards.
        callback(response, error)

        QMessage.hideLoader()
        MPBBPOSHelper.currentCallback = null
        MPBBPOSHelper.currentRequest = null
    }
}
