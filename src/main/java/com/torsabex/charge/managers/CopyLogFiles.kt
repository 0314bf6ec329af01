/*
 * Copies log files into the Couchbase temp directory and builds a Couchbase sync log item for each
 * copy. The resulting list goes to the completion on the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.views.logs.MPLogItemView.MPCBSyncLogDM

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun copyLogFiles(
    logList: ArrayList<File>,
    completion: (ArrayList<MPCBSyncLogDM>) -> Unit
) {
    val listDM = ArrayList<MPCBSyncLogDM>()
    try {
        val syncDirPath = CouchbaseHelper.getTempFilePath()
        val syncDir = File(syncDirPath)
        // Creates the temp directory on first use so the copies have a target.
        if (!syncDir.exists()) {
            syncDir.mkdirs()
        }
        logList.forEach {
            // Builds the path by string concatenation, so the temp path must end in a separator
            // for the copy to land inside it.
            val newFile = File(syncDirPath + it.name)
            // Overwrites any earlier copy with the same name.
            it.copyTo(newFile, true)
            val obj = MPCBSyncLogDM()
            obj.fileName = newFile.name
            obj.filePath = newFile.absolutePath
            obj.logType = CBEnums.MPLogType.COUCHBASE
            // The creation date is parsed from the file name.
            obj.dateCreated = CouchbaseHelper.getDateFromStr(newFile.name)
            listDM.add(obj)
        }
        // The completion runs only after every file has copied.
        withContext(Dispatchers.Main) {
            completion(listDM)
        }
    } catch (e: Exception) {
        // A failed copy ends the operation without calling completion.
    }
}
