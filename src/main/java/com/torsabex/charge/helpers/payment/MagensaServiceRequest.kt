package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get Magensa Service Request.
 *
 * @param params - service request details.
 * @param completion - callback function.
 */
suspend fun magensaServiceRequest(
    params: MPServiceRequest,
    completion: (response: HashMap<String, Any?>?, error: MPError?) -> Unit,
) {
    // This replaces the shared MPApiHelper.apiService, so every later call through MPApiHelper
    // uses this URL until another request swaps it.
    MPApiHelper.apiService = RetrofitUtil.createUnformattedApiService(params.serviceURl)
    // With no aryParams the function returns without ever calling completion.
    val inputParams = params.aryParams ?: return
    val result = MPApiHelper.magensaRequest(inputParams, params.pathUrl)
    when (result) {
        is UseCaseResult.Success -> {
            // Completion always runs on the main thread. An Empty result never calls it. Only an
            // approved reply comes back as the response; a declined one comes back as the error.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                MPMagTekHelperServiceResponseHandler(result as UseCaseResult<String>, completion).invoke()
            }
        }

        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                showMagensaServiceError(result, completion)
            }
        }

        is UseCaseResult.Empty -> {
            // Nothing.
        }
    }
}
