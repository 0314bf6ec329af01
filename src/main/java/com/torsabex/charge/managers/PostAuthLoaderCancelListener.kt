/*
 * Loader listener whose cancel callback does nothing.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.dialogs.loader.MPLoaderView

class PostAuthLoaderCancelListener : MPLoaderView.LoaderListener {
    override fun onCancel() {}
}
