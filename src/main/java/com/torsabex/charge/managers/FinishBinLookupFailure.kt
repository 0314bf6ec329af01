/*
 * Calls completion with false, then hides the QMessage loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

internal fun finishBinLookupFailure(completion: (Boolean) -> Unit) {
        completion(false)
        QMessage.hideLoader()

    }
