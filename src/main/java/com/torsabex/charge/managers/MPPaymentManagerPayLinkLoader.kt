/*
 * Shows the payment-link loader from a coroutine, switching to Dispatchers.Main for the call and
 * suspending until it returns.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showPayLinkLoader() {
    withContext(Dispatchers.Main) {
        QMessage.showLoader("Generating payment link...")
    }
}
