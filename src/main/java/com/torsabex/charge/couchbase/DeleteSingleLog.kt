/*
 * Deletes one sync log file at the item's path and a same-named copy in the sync log directory,
 * skipping any that is absent, then runs the completion on the main thread.
 */
package com.torsabex.charge.couchbase

import com.torsabex.charge.views.logs.MPLogItemView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteSingleLogTask(item: MPLogItemView.MPCBSyncLogDM, completion: () -> Unit) {
    val file = File(item.filePath)
    if (file.exists()) {
        file.delete()
    }

    val cpyFileName = CouchbaseHelper.getSyncLogFilePath() + item.fileName
    val cpyFile = File(cpyFileName)
    if (cpyFile.exists()) {
        cpyFile.delete()
    }

    withContext(Dispatchers.Main) {
        deleteSingleLogCompletion(completion)
    }
}
