/*
 * Used as a no-argument callback, it opens the dashboard drawer inside the screen's coroutine
 * scope, because opening the drawer suspends.
 */
package com.torsabex.charge.activity

import kotlinx.coroutines.launch

class DashboardDrawerOpener(private val screen: MPDashScreen) : () -> Unit {
    override fun invoke() {
        screen.coroutineScope.launch {
            screen.drawerState.open()
        }
    }
}
