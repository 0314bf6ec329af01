/*
 * Sends each locally stored device log entry to a web service and, on success, clears the local
 * logs. Entries from MPCBSocketManager have their nulls stripped and are wrapped under a "data"
 * key. The base URL comes from the SSO POS URL, then the custom portal URL, then the default. It
 * replaces the shared MPApiHelper service, and the result is routed on the main thread to
 * uploadingDeviceLogsSucceeded or uploadingDeviceLogsFailed.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.managers.socketmanager.MPCBSocketManager
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startUploadingDeviceLogs() {
    val localDBDatafromCb: ArrayList<HashMap<String, Any>>? =
        MPCBSocketManager.getAllDeviceLogEntry()?.mapTo(ArrayList()) { it.withoutNulls() }
    // A null or empty list returns early, so the API service is left unchanged and no request is
    // made.
    if (localDBDatafromCb.isNullOrEmpty())
        return
    val newDeviceLogEntities: HashMap<String, ArrayList<HashMap<String, Any>>> = hashMapOf("data" to localDBDatafromCb)
    var baseURL:String = CBConstants.getWebServiceBaseURL()
    val ssoAuthObject = MPSSOManager.getSSOAuthObject()
    if (ssoAuthObject != null) {
        // Without a POS or custom portal URL the default web service URL is kept
        baseURL = if (ssoAuthObject.posApiURL?.isNotEmpty() == true) {
            ssoAuthObject.posApiURL ?: ""
        } else  if (ssoAuthObject.customPortalURL?.isNotEmpty() == true)  {
            ssoAuthObject.customPortalURL ?: ""
        } else {
            baseURL
        }
        // Only inside this branch is a trailing slash ensured. Without an SSO object, the default
        // URL is used exactly as returned.
        baseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(baseURL)
    }
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(baseURL))
    val uploadLogsResultHashMap: UseCaseResult<HashMap<String, Any>> = MPApiHelper.uploadLogs(
        newDeviceLogEntities,
        MPSSOManager.getCommonApiHeader())
    when (val uploadLogsResult = uploadLogsResultHashMap) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                uploadingDeviceLogsSucceeded(
                    uploadLogsResult)
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                uploadingDeviceLogsFailed()
            }
        }
        else -> {}
    }
}
