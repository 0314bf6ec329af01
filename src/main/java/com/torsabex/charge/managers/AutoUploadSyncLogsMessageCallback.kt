/*
 * Handles the sync log upload result, ignoring the message and deleting the logs directory only
 * when the upload succeeded.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseHelper

internal val autoUploadSyncLogsMessageCallback: (String, Boolean) -> Unit =
    { str, isSuccess ->
        if (isSuccess) {
            CouchbaseHelper.deleteAllLogsFilesDirectory()
        }
    }
