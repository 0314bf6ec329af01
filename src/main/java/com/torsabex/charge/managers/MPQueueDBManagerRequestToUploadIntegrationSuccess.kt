/*
 * Turns a successful upload reply into a callback result on the main dispatcher. A body status of
 * 200 reports true, 401 or 403 passes the completion to the manager's callToGetAccessToken, and
 * any other status reports false.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 internal class MPQueueDBManagerRequestToUploadIntegrationSuccess constructor(
       val result : UseCaseResult<HashMap<String, Any>>,
       val completion: (Boolean,String) -> Unit,
       val manager: MPQueueDBManager
)
{
       suspend fun run() {
              withContext(Dispatchers.Main) {
                     // This cast requires that the class be built only around a
                     // UseCaseResult.Success, because an Error would throw ClassCastException
                     // here.
                     val responseObject = (result as UseCaseResult.Success<HashMap<String, Any>>).data
                     val status = fromAnyToInt(responseObject["status"]) ?: 0
                     when (status) {
                            200 -> {
                                   completion(true, "")
                            }

                            401, 403 -> {
                                   manager.callToGetAccessToken(completion)
                            }

                            else -> {
                                   completion(false, "")
                            }
                     }
              }
       }
}
