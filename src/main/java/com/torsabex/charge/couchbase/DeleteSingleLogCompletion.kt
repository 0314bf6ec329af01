/*
 * Runs the caller's deletion callback, which deleteSingleLogTask invokes on the main thread.
 */
package com.torsabex.charge.couchbase

internal suspend fun deleteSingleLogCompletion(completion: () -> Unit) {
    completion()
}
