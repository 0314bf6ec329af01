/*
 * Draws the side menu by passing the shared snapshot-backed menu list to the dashboard screen's
 * NavigationDashboardView.
 */
package com.torsabex.charge.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.helpers.ModelMenu

class SideMenuContent(
    private val screen: MPDashScreen,
    private val sideMenu: SnapshotStateList<ModelMenu>
) {

    @Composable
    fun Content() {
        screen.NavigationDashboardView(sideMenu)
    }
}
