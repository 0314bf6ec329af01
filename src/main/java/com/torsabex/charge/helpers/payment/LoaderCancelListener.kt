/*
 * Loader listener adding no members, so only the interface's own defaults apply.
 */
package com.torsabex.charge.helpers.payment

import com.torsabex.charge.dialogs.loader.MPLoaderView

class LoaderCancelListener : MPLoaderView.LoaderListener
