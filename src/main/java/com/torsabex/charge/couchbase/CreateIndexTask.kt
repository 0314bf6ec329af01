/*
 * Runs CouchbaseHelper.createMultipleIndex through a one-shot task object or a top-level function.
 */
package com.torsabex.charge.couchbase

internal class CreateIndexTask {
    fun execute() {
        CouchbaseHelper.createMultipleIndex()
    }
}

internal fun createCouchbaseIndexTask() {
    CreateIndexTask().execute()
}
