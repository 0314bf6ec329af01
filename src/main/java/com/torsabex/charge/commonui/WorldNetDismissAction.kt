/*
 * Calls the WorldNet sheet callback with false; the Int argument is ignored.
 */
package com.torsabex.charge.commonui

class WorldNetDismissAction(private val worldNetSheetState: (Boolean) -> Unit) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        worldNetSheetState(false)
    }
}
