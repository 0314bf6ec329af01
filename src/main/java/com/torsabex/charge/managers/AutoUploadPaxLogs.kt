/*
 * Hands PAX log files to MPDeviceLogManager, which reports the resulting log items to
 * autoUploadPaxLogsListCallback.
 */
package com.torsabex.charge.managers

import java.io.File

internal val autoUploadPaxLogs: (
    listLogFiles: ArrayList<File>
) -> Unit = {
    MPDeviceLogManager.paxFilesDMList(it, autoUploadPaxLogsListCallback)
}
