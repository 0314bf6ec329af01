package com.torsabex.charge.couchbase

private class ReplicatorLoaderHiderRetry {
    fun execute() {
        // Same unconditional hide as ReplicatorLoaderHider; hideLoaderOnStop is ignored here.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}
