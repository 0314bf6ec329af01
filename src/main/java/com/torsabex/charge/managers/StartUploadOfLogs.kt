/*
 * Uploads the sync log files named by the given items to the POS API and reports the outcome
 * through a callback. It shows an optional loader on the main thread, builds a File from each
 * item's path, and points the shared MPApiHelper at a service built from the SSO POS URL. It then
 * hands a success result to uploadOfLogsSucceeded or an error to uploadOfLogsFailed, both on the
 * main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.views.logs.MPLogItemView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startUploadOfLogs(
    showLoader:Boolean,
    dataArray:ArrayList<MPLogItemView.MPCBSyncLogDM>,
    completion:(error:String, success:Boolean)->Unit) {
    // Set before any work; only the two result handlers clear it again.
    MPDeviceLogManager.isUploadingSyncLogs = true
    if (showLoader) {
        withContext(Dispatchers.Main) {
            showUploadingLoader()
        }
    }
    var filesArray:ArrayList<File> = ArrayList()
    dataArray.forEach {
        val file = File(it.filePath)
        filesArray.add(file)
    }
    val ssoAuthObject = MPSSOManager.getSSOAuthObject()
    // With no SSO object or no POS URL, an empty base URL is passed on.
    val posApiURL = ssoAuthObject?.posApiURL ?: ""
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(posApiURL))

    when (val uploadLogsResult:UseCaseResult<HashMap<String, Any>> = MPApiHelper.uploadSyncLogs(filesArray))
    {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                uploadOfLogsSucceeded(
                    uploadLogsResult,
                    completion
                )
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                uploadOfLogsFailed(
                    completion)
            }
        }
        else -> {}
    }
}
