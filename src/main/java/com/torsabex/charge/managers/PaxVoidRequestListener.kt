package com.torsabex.charge.managers

import com.torsabex.charge.dialogs.loader.MPLoaderView

/**
 * A loader listener whose onCancel does nothing when the loader is cancelled.
 */
class PaxVoidRequestListener : MPLoaderView.LoaderListener {
    override fun onCancel() {

    }
}
