/*
 * Passes sync log files to MPDeviceLogManager.copiedFiles, which reports the copied log items to
 * autoUploadSyncLogsListCallback.
 */
package com.torsabex.charge.managers

import java.io.File

internal val autoUploadSyncLogs: (
    listLogFiles: ArrayList<File>
) -> Unit = {
    MPDeviceLogManager.copiedFiles(it, autoUploadSyncLogsListCallback)
}
