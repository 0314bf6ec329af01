package com.torsabex.charge.couchbase

internal class ReplicatorStopLoaderReset {
    fun execute() {
        // A set hideLoaderOnStop keeps the loader up for exactly one stop, then resets.
        if (!CouchbaseHelper.hideLoaderOnStop) {
            com.torsabex.charge.helpers.QMessage.hideLoader()
        }

        CouchbaseHelper.hideLoaderOnStop = false
    }
}

/** Run on the main dispatcher from the replicator listener. */
internal suspend fun handleStoppedReplicator() {
    ReplicatorStopLoaderReset().execute()
}
