/*
 * Runs the completion callback with the built model list on the main dispatcher, suspending the
 * caller until the callback returns.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.views.logs.MPLogItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deliverCopyFileList(
    completion: (ArrayList<MPLogItemView.MPCBSyncLogDM>) -> Unit,
    copyFileList: ArrayList<MPLogItemView.MPCBSyncLogDM>,
) {
    withContext(Dispatchers.Main) {
        completion(copyFileList)
    }
}
