/*
 * Sends a resale request to the server and reports the outcome to the completion on the main
 * thread, hiding the loader afterwards.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resaleTransaction(
    requestResale: MPServiceRequest,
    completion: (MPServiceRequest?, Any?, MPError?) -> Unit
) {
    // The shared API service is rebuilt from this request's serviceURl before every call,
    // replacing whatever service was set before.
    MPApiHelper.apiService = RetrofitUtil.createBaseApiService(requestResale.serviceURl)
    when (val result = MPApiHelper.requestToResaleBBPOS(requestResale)) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                completion.invoke(requestResale, result.data, null)
                QMessage.hideLoader()
            }
        }

        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                // An exception without a message is reported as "Failed".
                completion.invoke(requestResale, null, MPError(result.exception.message ?: "Failed"))
                QMessage.hideLoader()
            }
        }

        // An empty result calls neither the completion nor hideLoader, so the caller gets no
        // callback and the loader stays shown.
        UseCaseResult.Empty -> {
            // ignore
        }
    }
}
