package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MPTSYSHelper {

    fun requestToTSYSTokenSale(
        request: MPServiceRequest,
        reqLogObject: HashMap<String, Any?>,
        completion: (Any, MPError?) -> Unit
    ) {
        // The request runs on IO, while logging, completion and the loader change run on Main.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                preparePaymentRequest()
            }
            val apiHelper = MPApiHelper

            when (val response = apiHelper.tsysCommonPaymentRequest(request)) {
                is UseCaseResult.Success -> {
                    withContext(Dispatchers.Main) {
                        MPDeviceLogManager.createTransactionResponseLoging(response.data, reqLogObject)
                        // A response counts as approved only when status is 1, data is a Gson
                        // object map and responseCode is "A0000". Any other shape falls through to
                        // the error path with the whole body.
                        if (fromAnyToInt(response.data["status"]) == 1 && response.data["data"] is LinkedTreeMap<*, *>) {
                            val mapData = response.data["data"] as LinkedTreeMap<String, Any?>
                            if (mapData["responseCode"] as? String == "A0000") {
                                // On success the caller gets only the inner data map; on failure
                                // it gets the full response body.
                                completion(response.data["data"] as LinkedTreeMap<String, Any?>, null)
                                QMessage.hideLoader()
                                // Returning here skips the fallback error completion below, so
                                // completion runs only once per response.
                                return@withContext
                            }
                        }
                        // Prefer the server message, then the error name, then a generic error text
                        completion(
                            response.data,
                            MPError(
                                if (!((response.data["msg"] as? String).isNullOrEmpty())) response.data["msg"] as? String
                                    ?: "" else if (!((response.data["name"] as? String).isNullOrEmpty())) response.data["name"] as? String
                                    ?: "" else localizedString(
                                    R.string.unknown_error
                                )
                            )
                        )
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        MPDeviceLogManager.createTransactionResponseLoging(response.exception, reqLogObject)
                        // An exception without a message yields an empty error text.
                        completion(response.exception, MPError(response.exception.message ?: ""))
                        QMessage.hideLoader()
                    }
                }

                else -> {}
            }
        }
    }
}
