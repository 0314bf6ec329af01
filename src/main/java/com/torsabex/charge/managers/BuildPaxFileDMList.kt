/*
 * Turns a list of log files into sync-log display models and hands them to the callback on the
 * main thread through deliverCopyFileList. Each model is tagged as a COUCHBASE log and keeps the
 * file's name and absolute path.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.views.logs.MPLogItemView
import java.io.File

suspend fun buildPaxFileDMList(
    logList: ArrayList<File>,
    completion: (ArrayList<MPLogItemView.MPCBSyncLogDM>) -> Unit
) {
    val fileList = arrayListOf<MPLogItemView.MPCBSyncLogDM>()
    try {

        logList.forEach {file ->
            val dm = MPLogItemView.MPCBSyncLogDM()
            dm.fileName = file.name
            dm.filePath = file.absolutePath
            dm.logType =  CBEnums.MPLogType.COUCHBASE
            // The creation date is parsed from the file name rather than read from file metadata,
            // so any throw here drops the whole list.
            dm.dateCreated = CouchbaseHelper.getDateFromStr(file.name)
            fileList.add(dm)
        }
        deliverCopyFileList(completion, copyFileList = fileList)
    } catch (exception: Exception) {
        // Failures are ignored; completion is not invoked.
    }
}
