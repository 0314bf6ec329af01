/*
 * Shows the loader with the localized processing-resale text plus an ellipsis, always switching to
 * the main thread first.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestToWorldnetTokenSaleLoader() {
            withContext(Dispatchers.Main) {
        QMessage.showLoader("${localizedString(R.string.processing_resale)}...")
    }
        }
