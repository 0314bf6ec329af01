/*
 * Hands the loaded file list to the completion callback on the main dispatcher after a successful
 * directory read.
 */
package com.torsabex.charge.managers

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deliverPaxLogList(
    completion: (ArrayList<File>) -> Unit,
    list: ArrayList<File>
) {
    withContext(Dispatchers.Main) {
        completion(list)
    }
}
