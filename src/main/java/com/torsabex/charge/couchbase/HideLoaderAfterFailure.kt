/*
 * Hides the loading indicator when collecting saved logs fails, without reporting the error.
 */
package com.torsabex.charge.couchbase

import com.torsabex.charge.helpers.QMessage

internal suspend fun hideLoaderAfterFailure() {
    QMessage.hideLoader()
}
