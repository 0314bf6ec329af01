/*
 * Authenticates with a payment gateway and reports the outcome to completion as a success flag
 * with either a token or an error message. Both outcomes are delivered on the main dispatcher.
 */
package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun authenticateForToken(gateway:CBPaymentGateway?,completion:(Boolean,String) -> Unit){
    val request = MPBBPOSHelper.requestForAuthenticate(gateway)
    // The request carries the gateway's service URL, so the shared API service is repointed before
    // the call goes through it.
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(request.serviceURl))
    val response = MPApiHelper.requestToAuthenticateBBPOS(request)
    // A result that is neither Success nor Error never calls completion.
    when(response){
        is UseCaseResult.Success ->{

            withContext(Dispatchers.Main){
                val responseString = response.data as HashMap<String, Any?>
                val token = responseString["token"]
                if (token is String){
                    completion.invoke(true,token)
                }else{

                    // With no string token, the first details entry may carry errorMessage:
                    // details [{errorMessage: "Bad key"}] yields (false, "Bad key"), while an
                    // empty list or a non-string message yields the generic text.
                    if (responseString["details"] is ArrayList<*>){
                        val details = responseString["details"] as ArrayList<LinkedTreeMap<String,Any?>>?
                        val firstObj = details?.firstOrNull()
                        val errorMessage = firstObj?.get("errorMessage")

                        val errMessage = if (errorMessage is String) errorMessage else "Authentication Failed"
                        completion.invoke(false,errMessage)
                    }

                    else{
                        completion.invoke(false,"Authentication Failed")
                    }
                }
            }

        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main){
                val message = (response as UseCaseResult.Error).exception.message
                completion.invoke(false,message?:"Failed")
            }

        }
        else -> {}
    }
}
