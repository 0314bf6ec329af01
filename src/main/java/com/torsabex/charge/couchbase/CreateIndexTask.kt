package com.torsabex.charge.couchbase

private class CreateIndexTask {
    fun execute() {
        // Delegates all index creation to CouchbaseHelper; this class keeps no state.
        CouchbaseHelper.createMultipleIndex()
    }
}
