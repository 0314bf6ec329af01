package com.torsabex.charge.couchbase

internal class ReplicatorLoaderHiderRetry {
    fun execute() {
        // Same unconditional hide as ReplicatorLoaderHider; hideLoaderOnStop is ignored here.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}

/** Run on the main dispatcher from the replicator listener. */
internal suspend fun handleOfflineReplicator() {
    ReplicatorLoaderHiderRetry().execute()
}
