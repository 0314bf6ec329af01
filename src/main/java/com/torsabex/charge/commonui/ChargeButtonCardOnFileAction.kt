/*
 * Forwards a card-on-file tap to the listener as a no-argument function, and does nothing when no
 * listener was given.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener

internal class ChargeButtonCardOnFileAction(private val listenerCallback: ChargeButtonListener?) : () -> Unit {
    override operator fun invoke() {
        listenerCallback?.onCardonFileClick()
    }
}
