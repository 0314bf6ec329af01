package com.torsabex.charge.helpers.payment

import android.os.Handler
import android.os.Looper
import com.torsabex.charge.R
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject

/**
 * Receives the swipe result from the Magtek reader, stores the card data in
 * [payReqObject] and forwards it to the caller's [completion] on the main thread.
 */
class MagtekCompletionBlock(
    private val payReqObject: MPPaymentRequestObject,
    private val completion: (Any?, MPError?) -> Unit
) : (Any?, MPError?) -> Unit {

    override fun invoke(returnData: Any?, error: MPError?) {
        // Everything below runs on the main looper, so the data assignment and the completion
        // never run on the reader's thread.
        Handler(Looper.getMainLooper()).post {
            if (error == null) {
                // Data that is not card data with no error is still reported as a swipe error.
                if (returnData is MPMagtekCardData) {
                    // Assign on main thread
                    payReqObject.magTekData = returnData
                    completion(payReqObject, null)
                } else {
                    completion(null, MPError(localizedString(R.string.card_swipe_error)))
                }
            } else {
                completion(null, error)
            }
        }
    }
}
