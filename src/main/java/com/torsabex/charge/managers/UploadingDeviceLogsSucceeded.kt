/*
 * After a successful device-log upload, records the last update time and then deletes all local
 * logs.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult

internal fun uploadingDeviceLogsSucceeded(uploadLogsResult: UseCaseResult.Success<HashMap<String, Any>>) {
    val dataHashMap = uploadLogsResult.data
    if (dataHashMap != null) {
        MPDeviceLogManager.createDeviceLastUpdate()
        MPDeviceLogManager.deleteAllLogs()
    }
}
