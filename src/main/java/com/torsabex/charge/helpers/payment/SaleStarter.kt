/*
 * Starts a card sale on the terminal when invoked. First it stores the request and a
 * SaleResponseHandler wrapping the callback on the helper, and marks the manager as in a
 * transaction.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.model.MPError
import com.elvevo.core.CoreSale
import com.elvevo.core.admin.AndroidTerminal

internal class SaleStarter(
    private val request: CoreSale,
    private val callback: (HashMap<String, Any>?, MPError?) -> Unit
) : () -> Unit {

    override fun invoke() {
        MPBBPOSHelper.currentRequest = request
        MPBBPOSHelper.currentCallback = SaleResponseHandler(callback)
        MPBBPOSManager.inTransaction = true
        AndroidTerminal.getInstance().processSale(request)
    }
}
