/*
 * Loader listener that takes no action when cancelled.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.dialogs.loader.MPLoaderView

class MPLeftTipLoaderListener4: MPLoaderView.LoaderListener {
    override fun onCancel() {} }
