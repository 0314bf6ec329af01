/*
 * Deletes the file behind a PAX log item if it exists, then runs completion on the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.views.logs.MPLogItemView.MPCBSyncLogDM

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deletePaxSingleLog(item: MPCBSyncLogDM, completion: () -> Unit) {
    // A null filePath throws here, before any deletion, and completion is not called.
    val file = File(item.filePath!!)
    if (file.exists()) {
        // The delete result is ignored, so completion runs even if removal fails.
        file.delete()
    }
    withContext(Dispatchers.Main) {
        completion()
    }
}
