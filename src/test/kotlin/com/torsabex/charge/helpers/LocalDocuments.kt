package com.torsabex.charge.helpers

import com.couchbase.lite.MutableDocument
import com.torsabex.charge.couchbase.CouchbaseHelper

/**
 * Documents a test changes after signing in, in the local database only: sync is stopped first,
 * so nothing reaches the shared server (each test has a database folder of its own).
 */
internal object LocalDocuments {

    fun stopSync() {
        val replicator = CouchbaseHelper.replicator
        CouchbaseHelper.stopReplicator(false)
        // A stop event that raced the stop may have restarted it; this ends that run too.
        Thread.sleep(300)
        replicator?.stop()
    }

    /** Saves [props] into document [id] the way the app's database helpers do, keeping its other keys. */
    fun save(id: String, props: Map<String, Any?>) {
        val db = CouchbaseHelper.getCouchbaseDatabase()
        val doc = db.getDocument(id)?.toMutable() ?: MutableDocument(id)
        props.forEach { (key, value) -> doc.setValue(key, value) }
        db.save(doc)
    }
}
