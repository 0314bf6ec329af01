/*
 * Completion for one integration upload keyed by metaID: success deletes its stored request and
 * failure entry, clears the uploading flag and starts the next upload, while failure records the
 * failed payload and clears the flag.
 */
package com.torsabex.charge.managers

internal class IntegrationUploadCallback(
    private val metaID: String,
    private val manager: MPQueueDBManager
) : (Boolean, String) -> Unit {
    override fun invoke(status: Boolean, msg: String) {
        if (status) {
            MPQueueDBManager.deleteIntegrationRequestFromDatabase(metaID)
            MPQueueDBManager.failedPayload.remove(metaID)
            MPQueueDBManager.isIntegrationUploading = false
            manager.uploadOSForIntegration()
        } else {
            MPQueueDBManager.setupFailedPayloadForMetaID(metaID)
            MPQueueDBManager.isIntegrationUploading = false
        }
    }
}
