package com.torsabex.charge.couchbase

import com.torsabex.charge.R

internal class LocalSyncErrorToast {
    fun execute() {
        // The sync error text is looked up again on every execute call.
        com.torsabex.charge.helpers.QMessage.showToast(com.torsabex.charge.helpers.localizedString(R.string.sync_error))
    }
}

/** Run on the main dispatcher from the replicator listener. */
internal suspend fun handleLocalAuthError() {
    LocalSyncErrorToast().execute()
}
