/*
 * Fetches a WorldNet ACH token once an access token is available and returns the response map
 * through completion, or null when it cannot. MPWorldNetHelper builds the request from merchantRef
 * and terminalID. The request is sent on MPWorldNetHelper.threadPool, and the result is delivered
 * on the main thread.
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

internal class WorldnetACHFetchTokenCallback(private val merchantRef:String,
                                             private val terminalID: String,
                                             private val worldNetHelper: MPWorldNetHelper,
                                             private val gateway: CBPaymentGateway,
                                             private val completion:(HashMap<String,Any?>?) -> Unit): (Boolean,String?) -> Unit{
    override fun invoke(success: Boolean, token: String?) {
        // A failed step or a null token reports null immediately, with no network call.
        if (success && token != null) {
            val parameters = hashMapOf<String,Any?>("merchantRef" to this.merchantRef, "terminalID" to this.terminalID)
            val request = this.worldNetHelper.worldnetACHTokenAPI(this.gateway, parameters, token)
            CoroutineScope(MPWorldNetHelper.threadPool).launch {
                // The shared API service is switched to this request's URL inside the coroutine,
                // just before the call that uses it.
                MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(request.serviceURl))
                val dataObject = MPApiHelper.requestWorldnetACHTokenAPI(request)
                when (dataObject) {
                    is UseCaseResult.Success<*> -> {
                        withContext(Dispatchers.Main) {
                            // The response data is cast to a string-keyed map for the caller.
                            completion(dataObject.data as HashMap<String,Any?>)
                        }
                    }
                    is UseCaseResult.Error -> {
                        withContext(Dispatchers.Main) {
                            completion(null)
                        }
                    }
                    else -> Unit
                }
            }
        } else completion(null)
    }
}
