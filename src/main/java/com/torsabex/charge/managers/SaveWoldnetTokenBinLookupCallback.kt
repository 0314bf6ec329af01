/*
 * Runs a WorldNet BIN lookup for a stored card token once an access-token step reports back, then
 * reports a Boolean outcome through completion. MPWorldNetHelper turns a request body into a
 * payload. The shared MPApiHelper service is then pointed at the payload's URL, and the request is
 * sent on MPWorldNetHelper.threadPool. Showing the loader and handling the result both happen on
 * the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SaveWoldnetTokenBinLookupCallback(private val terminalID: String,
                                                 private val cardToken: String,
                                                 private val worldNetHelper: MPWorldNetHelper,
                                                 private val gateway: CBPaymentGateway,
                                                 private val completion: (Boolean) -> Unit): (Boolean,String?) -> Unit {
    /**
     * A false success skips the network call and reports false straight away. The token is passed
     * to the payload builder as given.
     */
    override fun invoke(success: Boolean, token: String?) {
        if (success) {
            val body = HashMap<String,Any?>()
            body["terminal"] = this.terminalID
            // The card is sent as a SECURE_CREDENTIALS account whose credentialsNumber is the card
            // token.
            body["customerAccount"] = hashMapOf("payloadType" to "SECURE_CREDENTIALS", "credentialsNumber" to this.cardToken)
            val payload = this.worldNetHelper.worldnetBinLookupRequest(this.gateway, body, token)
            // The API service is shared global state and must be replaced before the request below
            // runs. The payload's single timeout value fills all three timeout arguments.
            MPApiHelper.setApiService(RetrofitUtil.createBaseApiServiceWithoutEndSlash(payload.serviceURl, payload.timeoutInterval, payload.timeoutInterval, payload.timeoutInterval))
            CoroutineScope(MPWorldNetHelper.threadPool).launch {
                withContext(Dispatchers.Main) {
                    showRequestLoader()
                }
                // Any result other than Success is handled as a failed lookup.
                when (val result = MPApiHelper.worldnetCommonPaymentRequest(payload)) {
                    is UseCaseResult.Success -> {
                        withContext(Dispatchers.Main) {
                            // handleBinLookupResult works out the final Boolean from the response
                            // and passes it on to completion.
                            handleBinLookupResult(result) { success -> completion(success) }
                        }
                    }
                    is UseCaseResult.Error -> {
                        withContext(Dispatchers.Main) {
                            // Both non-success branches end the same way, so completion still
                            // receives an answer when the lookup fails.
                            finishBinLookupFailure { success -> completion(success) }
                        }
                    }
                    else -> {
                        withContext(Dispatchers.Main) {
                            finishBinLookupFailure { success -> completion(success) }
                        }
                    }
                }
            }
        } else completion(false)
    }
}
