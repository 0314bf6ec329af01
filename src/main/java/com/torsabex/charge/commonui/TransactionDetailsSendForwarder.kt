/*
 * Wraps a string callback in a class and passes each invoked string to it unchanged.
 */
package com.torsabex.charge.commonui

internal class TransactionDetailsSendForwarder(
    private val onSendButtonClick: (String) -> Unit
) :
    (String) -> Unit {
    override fun invoke(parameter: String) {
        onSendButtonClick(parameter)
    }
}
