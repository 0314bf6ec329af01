/*
 * Index callback that ignores the index and runs the openDrawer action.
 */
package com.torsabex.charge.commonui

internal class MenuTopBarOpenDrawerAction(
    private val openDrawer: () -> Unit
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        openDrawer()
    }
}
