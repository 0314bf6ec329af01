/*
 * Turns a successful sync-log upload response into a message and a success flag for the callback,
 * then clears the uploading flag and hides the loader.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString

internal fun uploadOfLogsSucceeded(
    uploadLogsResult: UseCaseResult.Success<HashMap<String, Any>>,
    completion:(error:String, success:Boolean)->Unit) {
    val dataHashMap: HashMap<String, Any> = uploadLogsResult.data

    if (dataHashMap.containsKey("status") && dataHashMap["status"] != null) {
        // The status must be a Double. For example, 1.0 truncates to 1 and counts as success,
        // while 0.0 or 2.0 take the failure branch.
        val status: Int = (dataHashMap["status"] as Double).toInt()
        if (status == 1) {
            var message:String = (dataHashMap["message"] as? String) ?: ""
            message = if (message.isNotEmpty()) message else localizedString(R.string.Uploaded)
            completion(message, true)
        } else {
            var message: String = (dataHashMap["message"] as? String) ?: ""
            message = if (message.isNotEmpty()) message else localizedString(R.string.upload_failed)
            completion(message, false)
        }
    } else {
        // A missing or null status reports failure with an empty message.
        completion("", false)
    }
    MPDeviceLogManager.isUploadingSyncLogs = false
    QMessage.hideLoader()
}
