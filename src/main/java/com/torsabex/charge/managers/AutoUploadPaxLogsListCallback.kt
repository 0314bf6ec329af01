/*
 * Receives the log items built from PAX files and starts their upload, with
 * autoUploadPaxLogsMessageCallback receiving the result.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.views.logs.MPLogItemView.MPCBSyncLogDM

internal val autoUploadPaxLogsListCallback: (listDM: ArrayList<MPCBSyncLogDM>) -> Unit = { listDM ->
    if (listDM.size > 0) {
        MPDeviceLogManager.startUploadOfLogs(false, listDM, autoUploadPaxLogsMessageCallback)
    }
}
