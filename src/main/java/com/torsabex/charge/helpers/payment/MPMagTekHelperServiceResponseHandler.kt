/*
 * Turns a service call's string result into one call of the completion callback. The string is
 * parsed into an array of maps, and only the first entry is read. If its TransactionOutput is a
 * map, the checks run in order: approval passes the response on, then a non-empty fault reason,
 * then a non-empty transaction message, each becoming an error. Every other path ends in a generic
 * request-failed error.
 */
package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError

class MPMagTekHelperServiceResponseHandler(
    private val result: UseCaseResult<String>,
    private val completion: (HashMap<String, @JvmSuppressWildcards Any?>?, MPError?) -> Unit
) {

    fun invoke() {
        // The result must be a Success, because the unchecked cast gives no other branch.
        val successData = (result as UseCaseResult.Success).data
        MPUtility.stringToArrayHashMap(successData)?.let { responseArray ->
            responseArray.firstOrNull()?.let { serviceResponse ->
                if (serviceResponse["TransactionOutput"] is LinkedTreeMap<*, *>) {
                    val transResponse = (serviceResponse["TransactionOutput"] as LinkedTreeMap<*, *>)
                    // Only a Boolean true counts as approval; a missing value or any other type
                    // goes on to the error checks.
                    if ((transResponse["IsTransactionApproved"] as? Boolean) == true) {
                        // The callback receives a new HashMap copied from the parsed entry, not
                        // the entry itself.
                        completion(HashMap(serviceResponse), null)
                        return
                    }
                    // If response has a fault object
                    if (serviceResponse["MPPGv4WSFault"] is LinkedTreeMap<*, *> && (serviceResponse["MPPGv4WSFault"] as? LinkedTreeMap<*, *>)?.get("FaultReason") != null && ((serviceResponse["MPPGv4WSFault"] as? LinkedTreeMap<*, *>)?.get("FaultReason") as? String)?.isNotEmpty() == true) {
                        // The fault reason is checked before the transaction message, so a fault
                        // wins when both are present.
                        completion(null, MPError((serviceResponse["MPPGv4WSFault"] as LinkedTreeMap<*, *>)["FaultReason"] as String))
                        return
                    }
                    // Transaction response has some message.
                    if (serviceResponse["TransactionOutput"] is LinkedTreeMap<*, *> && (serviceResponse["TransactionOutput"] as? LinkedTreeMap<*, *>)?.get("TransactionMessage") != null && ((serviceResponse["TransactionOutput"] as? LinkedTreeMap<*, *>)?.get("TransactionMessage") as? String)?.isNotEmpty() == true) {
                        completion(null, MPError((serviceResponse["TransactionOutput"] as LinkedTreeMap<*, *>)["TransactionMessage"] as String))
                        return
                    }
                    // TransactionOutput was a map but carried no approval, fault or message.
                    completion(null, MPError(localizedString(R.string.request_failed)))
                    return
                }
            }
        }
        // Reached when parsing gives null, the array is empty, or TransactionOutput is not a map.
        completion(null, MPError(localizedString(R.string.request_failed)))
    }
}
