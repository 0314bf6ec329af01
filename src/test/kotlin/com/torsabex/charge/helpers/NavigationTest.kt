/*
 * Signs in and checks that drawer items and MPUtility.goTo* calls swap the fragment shown in the
 * dashboard's frame container. One test opens two drawer screens in turn, checking the container,
 * the closed drawer and the side-menu flag each time; the other opens the customer screen from
 * code and checks that back returns to the charge screen.
 */
package com.torsabex.charge.helpers

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.customer.CustomerFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.transactionhistory.TransactionHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screen navigation: MPUtility.goTo* swaps the screen in the dashboard's container. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun drawerItemsOpenTheirScreenInTheDashboardContainer() {
        val dash = AppSession.loginToDashboard(compose)
        assertTrue(dash.visibleFragment is NewChargeFragment)
        // Pairs of drawer label and expected fragment class; the second item is opened from the
        // screen the first one showed.
        for ((item, screen) in listOf("Transactions" to TransactionHistoryFragment::class.java, "Catalog" to CatalogFragment::class.java)) {
            MPUtility.openCloseDrawer()
            AppSession.idle()
            // The drawer navigates from a background thread once it has closed.
            compose.onNodeWithText(item).performClick()
            AppSession.idleUntil(10_000) { screen.isInstance(dash.visibleFragment) }
            // The new screen must sit in the dashboard's own frame, not in another container.
            assertEquals(dash.frameID, dash.visibleFragment!!.id)
            compose.waitForIdle()
            assertFalse(dash.drawerState.isOpen)
            // The opened screen takes side-menu clicks again.
            assertTrue(MPUtility.enableSideMenuClick)
        }
        // Switching drawer screens adds no back-stack entries, so after two switches the count is
        // still zero.
        assertEquals(0, dash.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aScreenOpenedOverADrawerScreenGoesBackToIt() {
        val dash = AppSession.loginToDashboard(compose)
        MPUtility.goToCustomercreen()
        AppSession.idle()
        assertTrue(dash.visibleFragment is CustomerFragment)
        // Back pops the customer screen and shows the screen it was opened over.
        dash.onBackPressed()
        AppSession.idle()
        assertTrue(dash.visibleFragment is NewChargeFragment)
    }
}
