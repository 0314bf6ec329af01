/*
 * Chooses which data builds the WorldNet transaction document after an account lookup. A returned
 * card credential is merged into the API response; otherwise the fallback map supplied at
 * construction is used.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPPaymentRequestObject

internal class StartCreatingWorldnetHPPDocumentCallback(private val apiResp: HashMap<String,Any?>,
                                                        private val payReq: MPPaymentRequestObject,
                                                        private val worldNetHelper: MPWorldNetHelper,
                                                        private val ctx: Context,
                                                        private val dict: HashMap<String,Any?>): (HashMap<String,Any?>?) -> Unit{
    override fun invoke(account: HashMap<String,Any?>?) {
        QMessage.hideLoader()
        // A null account, or a credentialsNumber that is absent or not a String, falls back to
        // dict.
        if (account != null && account["credentialsNumber"] as? String != null) {
            // This writes into the apiResp map passed in at construction, so its holder sees
            // CARDREFERENCE too.
            apiResp["CARDREFERENCE"] = account["credentialsNumber"]
            worldNetHelper.createWorldnetTransactionDocument(this.ctx, hashMapOf("apiResponse" to this.apiResp, "requestModel" to this.payReq))
        } else worldNetHelper.createWorldnetTransactionDocument(this.ctx,this.dict)
    }
}
