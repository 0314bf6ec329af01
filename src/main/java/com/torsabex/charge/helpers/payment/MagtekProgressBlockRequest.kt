package com.torsabex.charge.helpers.payment

import android.os.Handler
import android.os.Looper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.MPError

/**
 * Registers a progress block with [MPMagtekManager] that forwards the reader's
 * status messages to [QMessage.showLoader].
 */
class MagtekProgressBlockRequest(
    private val completion: (Any?, MPError?) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Replaces whatever progress block the manager held before. Messages that are not Strings
        // are dropped without showing anything.
        MPMagtekManager.setProgressBlock { message, _ ->
            val msg = message as? String ?: return@setProgressBlock

            // When the reader asks to remove the card, mark the remove-card block
            // as sent after 5 s unless it was already sent.
            if (msg.toLower().contains("remove")) {
                showLogs("hideLoader", "fromremove")

                // Posted to the main looper, so the flag is set on the main thread 5 s after any
                // message containing "remove", in any letter case.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!MPMagTekHelper.removeCardBlockSent) {
                        MPMagTekHelper.removeCardBlockSent = true
                    }
                }, 5_000L)
            }

            // Every status message reshows the loader, each time with a new listener wrapping the
            // same completion.
            QMessage.showLoader(msg, MagtekSwipeLoaderListener(completion))
        }
    }
}
