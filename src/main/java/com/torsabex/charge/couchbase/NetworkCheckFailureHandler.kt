/*
 * Reacts to a failed network check. If a top activity exists and is not finishing, it only sets
 * the shared dialog flag; otherwise it shows the check's failure message as a long toast.
 */
package com.torsabex.charge.couchbase

internal class NetworkCheckFailureHandler(
    private val chkNet: com.torsabex.charge.model.cbmodels.CBNetworkCheck
) {
    fun execute() {
        if (com.torsabex.charge.helpers.MPUtility.topActivity != null && com.torsabex.charge.helpers.MPUtility.topActivity?.isFinishing != true) {
            CouchbaseHelper.isShowingMessageDialog = true
            CouchbaseHelper.isShowingMessageDialog
        } else {
            com.torsabex.charge.helpers.QMessage.showLongToast(chkNet.failedMessage)
        }
    }
}
