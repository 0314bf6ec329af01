/*
 * Receives the copied sync log items and starts their upload, with
 * autoUploadSyncLogsMessageCallback receiving the result.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.views.logs.MPLogItemView.MPCBSyncLogDM

internal val autoUploadSyncLogsListCallback: (listDM: ArrayList<MPCBSyncLogDM>) -> Unit = { listDM ->
    if (listDM.size > 0) {
        MPDeviceLogManager.startUploadOfLogs(false, listDM, autoUploadSyncLogsMessageCallback)
    }
}
