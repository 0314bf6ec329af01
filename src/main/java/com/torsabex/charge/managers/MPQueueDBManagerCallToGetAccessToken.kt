/*
 * Requests an integration token over the network and, on a good reply, stores the reply's "data"
 * map in Prefs under "DEFAULT_AUTH_TOKEN_RESP" before reporting through the completion callback on
 * the main dispatcher. Any failed attempt stamps MPQueueDBManager.lastFailedTry with the current
 * time. The Boolean is the only signal, because the message string passed back is always empty.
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

       internal suspend fun MPQueueDBManager.fetchAccessToken(
           request: MPServiceRequest,
           completion: (Boolean,String) -> Unit
       ) {
           // Replaces the shared MPApiHelper.apiService with one built for this request's base
           // URL, so later calls through MPApiHelper also go to that URL.
           MPApiHelper.apiService =  RetrofitUtil.createBaseApiService(request.serviceURl)
           when (val result = MPApiHelper.requestToGetQuanticIntegrationToken(request)){
               is UseCaseResult.Success<*> -> withContext(Dispatchers.Main) {

                   val responseObject = result.data as HashMap<String, Any>
                   val  data  = responseObject["data"] as?  LinkedTreeMap<*, *>

                   // A null from fromAnyToInt becomes 0 and lands in the failure branch; only
                   // status 1 together with a "data" map counts as success.
                   val status = fromAnyToInt(responseObject["status"]) ?: 0
                   if (status == 1 &&  data != null){
                       Prefs.getInstance(MPGlobalCache.globalContext).setSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP", data)
                       completion(true, "")
                   }else {
                       // Records when the failure happened so the manager can tell how recently a
                       // token fetch failed.
                       MPQueueDBManager.lastFailedTry =  MPUtility.currentMilliSecond.toLong()
                       completion(false, "")
                   }
               }

               is UseCaseResult.Error -> withContext(Dispatchers.Main) {
                    MPQueueDBManager.lastFailedTry =  MPUtility.currentMilliSecond.toLong()
                   completion(false, "")
               }

               else -> {}
           }


       }
