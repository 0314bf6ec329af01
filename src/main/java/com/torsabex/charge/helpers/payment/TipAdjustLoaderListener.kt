package com.torsabex.charge.helpers.payment

import com.torsabex.charge.dialogs.loader.MPLoaderView

/**
 * Loader listener used while adjusting a tip; cancelling does nothing.
 */
class TipAdjustLoaderListener : MPLoaderView.LoaderListener {

    /**
     * Dismissing the loader stops nothing.
     */
    override fun onCancel() {}
}
