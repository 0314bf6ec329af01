/*
 * Loader listener that, on cancel, detaches the Magtek card-removal, completion and progress
 * blocks, cancels the reader transaction and reports a cancelled error.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPError

/**
 * Magtek Swipe Loader Listener.
 *
 * @param completion - callback function.
 */
class MagtekSwipeLoaderListener(
    private val completion: (response: Any?, error: MPError) -> Unit,
) : MPLoaderView.LoaderListener {

    /**
     * The caller always receives a null response with a localized cancelled error.
     */
    override fun onCancel() {
        MPMagtekManager.removeRemoveCardBlock()
        MPMagtekManager.removeCompletionBlock()
        MPMagtekManager.removeProgressBlock()
        MPMagtekManager.cancelTransaction()
        completion(null, MPError(localizedString(R.string.cancelled)))
    }
}
