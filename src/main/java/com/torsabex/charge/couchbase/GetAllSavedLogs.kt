/*
 * Shows a loader, lists the sync log directory's files and hands them to the callback on the main
 * thread; on any exception only the loader is hidden and the callback never runs.
 */
package com.torsabex.charge.couchbase

import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun collectSavedCouchbaseLogs(completion: (ArrayList<File>) -> Unit) {
    withContext(Dispatchers.Main) {
        showFetchingLogsLoader()
    }

    try {
        val filesList = ArrayList<File>()
        val dir = File(CouchbaseHelper.getSyncLogFilePath())
        // listFiles returns null if the path isn't a readable directory, leaving the list empty.
        val filesArray = dir.listFiles()

        filesArray?.let {
            for (file in filesArray) {
                file?.let {
                    filesList.add(file)
                }
            }
        }

        withContext(Dispatchers.Main) {
            deliverSavedLogs(completion, filesList)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            hideLoaderAfterFailure()
        }
    }
}
