/*
 * Uploads one integration object and reports the outcome to completion on the main thread. A
 * success result reports true. An HTTP error is judged by the status field in its parsed body: 200
 * counts as success, while 401 and 403 report failure and then fetch a new access token, after
 * which the queue upload runs again.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

suspend fun MPQueueDBManager.requestToUploadIntegration(
    request: MPServiceRequest,
    completion: (success: Boolean, message: String) -> Unit
) {

    // The service is rebuilt from this request's serviceURl before each upload, because apiService
    // is shared state on MPApiHelper.
    MPApiHelper.apiService = RetrofitUtil.createBaseApiService(request.serviceURl)
    val response = MPApiHelper.requestToUploadIntegrationObject(request)

    when (response) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                completion.invoke(true, "")
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {

                // get error

                val errorMap: HashMap<String, Any?>? =
                    if (response.exception is HttpException)
                        MPUtility.getHashMapFromError(response.exception)
                    else
                        null

                // An exception other than HttpException leaves errorMap null, so it reports plain
                // failure with no token refresh.
                if ( errorMap == null) {
                    completion.invoke(false, "")
                    return@withContext
                }

                // The status comes from the error body, not the response code, so a body carrying
                // 200 is reported as success even though the call returned an error.
                when(errorMap["status"].fromAnyToInt()){

                    200 -> {
                        completion.invoke(true , "")
                    }
                    401 -> {
                        completion.invoke(false , "")
                        // Failure is reported first; only if the token call succeeds does the
                        // upload run again and lastFailedTry get the current milliseconds.
                        callToGetAccessToken { success: Boolean, message: String ->

                            if(success){

                                uploadOSForIntegration()

                                lastFailedTry = MPUtility.getCurrentMilliSecond().toLong()
                            }
                        }

                    }
                    403 -> {
                        completion.invoke(false , "")
                        // Same recovery as 401.
                        callToGetAccessToken { success: Boolean, message: String ->

                            if(success){

                                uploadOSForIntegration()

                                lastFailedTry = MPUtility.getCurrentMilliSecond().toLong()
                            }
                        }

                    }
                    else -> {
                        // Any other status value reports failure without a token refresh.
                        completion.invoke(false , "")
                    }
                }
            }
        }
        else -> {
            // Nothing to report for an empty result
        }
    }
}
