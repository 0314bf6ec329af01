/*
 * Hides the current loader through QMessage.hideLoader each time execute runs.
 */
package com.torsabex.charge.couchbase

internal class LocalSyncHideLoader {
    fun execute() {
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}

