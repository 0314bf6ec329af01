package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString

/*
 * Result steps of sendReceiptBySms, the text twins of the SendReceiptOnEmail* steps. All run on
 * the main thread.
 */

/** Shows the loader while a text receipt is being sent. */
internal fun showSendReceiptBySmsLoader() {
    QMessage.showLoader("Sending receipt....")
}

internal fun hideSendReceiptBySmsLoader() {
    QMessage.hideLoader()
}

/** The send could not start (no usable base URL): the loader goes and the reason is shown. */
internal fun showSendReceiptBySmsError(e: Exception) {
    QMessage.hideLoader()
    QMessage.showToast(e.localizedMessage ?: localizedString(R.string.unknown_error))
}

/** The service sent the text and answered with a message for the screen. */
internal fun completeSendReceiptBySms(completionHandler: (String?) -> Unit, msg: String) {
    QMessage.hideLoader()
    completionHandler(msg)
}

/** The service refused the text: its message (or a generic one) goes to the screen. */
internal fun showSendReceiptBySmsFailure(response: HashMap<String, Any>, completionHandler: (String?) -> Unit) {
    QMessage.hideLoader()
    val msg = (response["message"] as? String)?.takeIf { it.isNotEmpty() } ?: localizedString(R.string.failed)
    completionHandler(msg)
}

/** The request failed on the network or the server. */
internal fun showSendReceiptBySmsResultError(result: UseCaseResult<HashMap<String, Any>>) {
    QMessage.hideLoader()
    QMessage.showToast((result as? UseCaseResult.Error)?.exception?.message ?: localizedString(R.string.unknown_error))
}

/** A gift card text could not be sent. */
internal fun handleSMSError() {
    QMessage.hideLoader()
    QMessage.showToast(localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
}

/** Shows the loader while a stored card is checked. */
internal fun requestToWorldnetBinTokenLoader() {
    QMessage.showLoader(localizedString(R.string.validating_credentials))
}

/** The stored-card check answered: the loader goes; a refusal is shown. */
internal fun requestToWorldnetBinTokenSuccess(result: UseCaseResult.Success<HashMap<String, Any>>) {
    QMessage.hideLoader()
    val status = (result.data["status"] as? Number)?.toInt()
    if (status != null && status != 1) {
        QMessage.showToast((result.data["msg"] as? String) ?: localizedString(R.string.failed))
    }
}

internal fun requestToWorldnetBinTokenError(result: UseCaseResult.Error) {
    QMessage.hideLoader()
    QMessage.showToast(result.exception.message ?: localizedString(R.string.unknown_error))
}
