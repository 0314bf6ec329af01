/*
 * Handles the result of gateway authentication in the token-resale flow. On success it stores the
 * token, builds the resale with MPBBPOSHelper.requestForResale and sends it on the shared
 * single-thread dispatcher; on failure it hides the loader, passes the error to completion and
 * then shows it in a message dialog.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResaleAuthCallback(
    private val payReqObject: MPPaymentRequestObject,
    private val completion: (MPServiceRequest?, Any?, MPError?) -> Unit
) : (Boolean, String?) -> Unit
{
    // On success the second argument carries the auth token, otherwise the error message.
    override fun invoke(success: Boolean, errorMessage: String?)
    {
        if (success)
        {
            payReqObject.authToken = errorMessage

            val r = MPBBPOSHelper.requestForResale(payReqObject)

            CoroutineScope(MPBBPOSHelper.threadPoolPax).launch {
                resaleTransaction(r, completion)
            }
        } else
        {
            QMessage.hideLoader()
            completion.invoke(null, null, MPError(errorMessage ?: "Failed"))
            MPDialogManager.showSmallMessageDialog(
                message = errorMessage ?: "Failed"
            )
        }
    }
}
