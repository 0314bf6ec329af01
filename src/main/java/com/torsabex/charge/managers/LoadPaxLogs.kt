/*
 * Shows a loading message, then gathers every entry in the pax log directory and passes them to
 * the callback, taking the error path if listing throws.
 */
package com.torsabex.charge.managers

import java.io.File

suspend fun loadPaxLogs(
    completion: (ArrayList<File>) -> Unit
) {
    showFetchingLogsLoader()

    val list = arrayListOf<File>()

    try {
        // listFiles returns null for a missing path or non-directory, so the list stays empty and
        // the success path still runs.
        File(MPDeviceLogManager.paxLogFilePath).listFiles()?.forEach {
            list.add(it)
        }
        deliverPaxLogList(completion, list = list)
    } catch (exception: Exception) {
        deliverPaxLogListOnError(completion, list = list)
    }
}
