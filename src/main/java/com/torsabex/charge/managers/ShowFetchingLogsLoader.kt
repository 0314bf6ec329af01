/*
 * Switches to the main dispatcher to show the localized fetching-logs loader with "..." appended;
 * loadPaxLogs calls it before reading files.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showFetchingLogsLoader() {
    withContext(Dispatchers.Main) {
        QMessage.showLoader(localizedString(R.string.fetching_logs) + "...")
    }
}
