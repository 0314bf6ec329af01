/*
 * Shows the localized uploading loader with "..." appended on the main dispatcher, so callers can
 * invoke it from background coroutines.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showUploadingLoader() {
    withContext(Dispatchers.Main) {
        QMessage.showLoader(localizedString(R.string.uploading) + "...")
    }
}
