package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError

/**
 * Show Error When Magensa Service Failed.
 *
 * @param completion - callback function.
 */
fun showMagensaServiceError(
    result: UseCaseResult.Error,
    completion: (response: HashMap<String, Any?>?, error: MPError?) -> Unit,
) {
    QMessage.hideLoader()
    // A null exception message becomes the text "null", so the callback always receives an error
    // object.
    val error = MPError((result.exception.message).toString())
    completion(null, error)
}
