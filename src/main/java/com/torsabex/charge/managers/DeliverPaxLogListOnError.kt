/*
 * Gives the callback, on the main dispatcher, whatever files loadPaxLogs collected before it
 * failed, so the list may be partial or empty.
 */
package com.torsabex.charge.managers

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deliverPaxLogListOnError(
    completion: (ArrayList<File>) -> Unit,
    list: ArrayList<File>
) {
    withContext(Dispatchers.Main) {
        completion(list)
    }
}
