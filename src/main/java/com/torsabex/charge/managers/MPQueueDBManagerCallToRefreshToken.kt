/*
 * Asks the server to refresh the integration token and sorts the answer by a numeric status. The
 * status comes from the reply body on success, or from the error body when the call fails with an
 * HTTP error. Status 1 with a "data" map stores that map in Prefs under "DEFAULT_AUTH_TOKEN_RESP"
 * and reports true. A 401 or 403 on either path hands the same completion to callToGetAccessToken,
 * and anything else reports false. Callbacks run on the main dispatcher, and this function itself
 * does not set lastFailedTry.
 */
package com.torsabex.charge.managers

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

       internal suspend fun MPQueueDBManager.fetchRefreshToken(
           request: MPServiceRequest,
           completion:  (Boolean,String) -> Unit
       ) {
           // Repoints the shared MPApiHelper.apiService at this request's base URL before the
           // refresh call.
           MPApiHelper.apiService =  RetrofitUtil.createBaseApiService(request.serviceURl)
           when (val result = MPApiHelper.requestToGetRefreshIntegrationToken(request)){
               is UseCaseResult.Success<*> -> withContext(Dispatchers.Main) {

                   val responseObject = result.data as HashMap<String, Any>
                   val  data  = responseObject["data"] as?  LinkedTreeMap<*, *>
                    // A null conversion becomes 0, so a reply without a usable status falls to the
                    // else branch and reports false.
                    val status = fromAnyToInt(responseObject["status"]) ?: 0
                   when(status){
                       1 -> {
                           if ( data != null){
                               Prefs.getInstance(MPGlobalCache.globalContext).setSomeHashMapValue(
                                   "DEFAULT_AUTH_TOKEN_RESP", data)
                               completion(true, "")
                           } else {
                               completion(false, "")
                           }
                       }
                       // Passing the same completion on means the caller receives the outcome of
                       // the access-token request instead of one from this refresh.
                       401,403 -> {
                            callToGetAccessToken(completion)
                       }

                       else -> {
                           completion(false, "")
                      }
                   }
               }

               is UseCaseResult.Error -> withContext(Dispatchers.Main) {
                   val error = result.exception
                   // Only an HttpException is parsed for a body, so network or other exceptions
                   // leave errorObject null and report false.
                   val errorObject = if (error is HttpException){
                       MPUtility.getHashMapFromError(error)
                   }else
                       null
                   if ( errorObject != null) {
                       val status = fromAnyToInt(errorObject["status"]) ?: 0
                       when(status){
                           // On this error path a body status of 200 reports success, but nothing
                           // is written to Prefs.
                           200 -> {
                               completion(true, "")
                           }
                           401,403 -> {
                               callToGetAccessToken(completion)
                           }

                           else ->{
                               completion(false, "")
                           }

                       }
                   } else
                       completion(false, "")
               }
               else -> {}
           }


       }
