package com.torsabex.charge.couchbase

internal class LocalSyncLoaderHider {
    fun execute() {
        // Unconditional hide, so hideLoaderOnStop has no effect on this path.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}

/** Run on the main dispatcher from the replicator listener. */
internal suspend fun handleLocalAuthErrorFollowUp() {
    LocalSyncLoaderHider().execute()
}
