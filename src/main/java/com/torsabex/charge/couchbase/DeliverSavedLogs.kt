/*
 * Passes the collected log files to the callback first, then hides the loading indicator.
 */
package com.torsabex.charge.couchbase

import com.torsabex.charge.helpers.QMessage
import java.io.File
import java.util.ArrayList

internal suspend fun deliverSavedLogs(completion: (ArrayList<File>) -> Unit, filesList: ArrayList<File>) {
    completion(filesList)
    QMessage.hideLoader()
}
