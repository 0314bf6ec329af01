package com.torsabex.charge.couchbase

private class LocalSyncLoaderHiderRetry {
    fun execute() {
        // Unconditional hide, so hideLoaderOnStop has no effect on this path.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}
