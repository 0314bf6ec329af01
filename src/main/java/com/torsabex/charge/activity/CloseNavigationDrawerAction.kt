/*
 * Closes the dashboard's navigation drawer by launching the drawer state's close in the screen's
 * coroutine scope.
 */
package com.torsabex.charge.activity

import kotlinx.coroutines.launch

internal class CloseNavigationDrawerAction(
    private val screen: MPDashScreen
) : () -> Unit {
    override fun invoke() {
        screen.coroutineScope.launch {
            screen.drawerState.close()
        }
    }
}
