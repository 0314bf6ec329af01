/*
 * Shows a loader with the localized fetching-logs text followed by three dots.
 */
package com.torsabex.charge.couchbase

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal suspend fun showFetchingLogsLoader() {
    QMessage.showLoader(localizedString(R.string.fetching_logs) + "...")
}
