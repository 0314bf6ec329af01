/*
 * Runs the optional onNewClick callback; when it is null, the click does nothing.
 */
package com.torsabex.charge.commonui

internal class TopBarCustomNewClick(
   private val onNewClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onNewClick?.invoke()
    }
}
