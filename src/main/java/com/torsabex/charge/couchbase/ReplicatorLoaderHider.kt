package com.torsabex.charge.couchbase

internal class ReplicatorLoaderHider {
    fun execute() {
        // Hides the loader without checking hideLoaderOnStop, unlike the stop reset.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}

/** Run on the main dispatcher from the replicator listener. */
internal suspend fun handleReplicatorAuthError() {
    ReplicatorLoaderHider().execute()
}
