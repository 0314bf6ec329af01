/*
 * Starts a refund on the terminal when invoked.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.model.MPError
import com.elvevo.core.CoreRefund
import com.elvevo.core.admin.AndroidTerminal

internal class RefundStarter(
    private val request: CoreRefund,
    private val reqLogObject: HashMap<String, Any?>,
    private val completion: (Any?, MPError?) -> Unit
) : () -> Unit {

    override fun invoke() {
        // The request, its response handler and the transaction flag are all set before
        // processRefund is called, so they are in place before the terminal gets the refund.
        MPBBPOSHelper.currentRequest = request
        MPBBPOSHelper.currentCallback = RefundResponseHandler(reqLogObject, completion)
        MPBBPOSManager.inTransaction = true
        AndroidTerminal.getInstance().processRefund(request)
    }
}
