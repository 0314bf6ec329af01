/*
 * Calls the WorldNet sheet callback with false; the Int argument is unused.
 */
package com.torsabex.charge.commonui

class WorldNetView3DismissAction(private val worldNetSheetState: (Boolean) -> Unit) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        worldNetSheetState(false)
    }
}
