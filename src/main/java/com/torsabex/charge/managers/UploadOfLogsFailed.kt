/*
 * Hides the loader, reports a localized unknown error as a failure to the callback, then clears
 * the sync-log uploading flag.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString

internal fun uploadOfLogsFailed(
    completion:(error:String, success:Boolean)->Unit) {
    QMessage.hideLoader()
    completion(localizedString(R.string.unknown_error), false)
    MPDeviceLogManager.isUploadingSyncLogs = false
}
