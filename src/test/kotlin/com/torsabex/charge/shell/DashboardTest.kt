/*
 * Drives the dashboard's side menu through Shell on a tablet-sized screen. It checks navigation,
 * the back key, the entries a role allows, refresh and logout. Each test signs in through
 * AppSession.loginToDashboard. Any activity the app starts later is built by hand from the intent
 * AppSession waits for. State kept in Prefs and the managers carries across steps within a test,
 * so the checks read it straight from them.
 */
package com.torsabex.charge.shell

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** The dashboard's side menu: navigation, open and close, refresh and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")  // a POS tablet: the side menu shows all its entries
class DashboardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is a getter, so every read calls Prefs.getInstance again and sees whichever instance
     * the process holds at that moment.
     */
    private val prefs get() = Prefs.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun sideMenuOpensTheChosenScreenAndClosesOnBack() {
        val dash = AppSession.loginToDashboard(compose)
        Shell.tapSideMenu(compose, dash, "Customer management")
        // The fragment changes only after the tap's work has run, so the test waits for the change
        // instead of checking at once.
        Shell.until(compose) { dash.visibleFragment is CustomerManagementFragment }

        // Back closes an open side menu and stays on the screen.
        Shell.openSideMenu(compose, dash)
        // Calls the activity's back handling directly, as a press of the back key would.
        dash.onBackPressed()
        Shell.until(compose) { dash.drawerState.isClosed }
        assertTrue(dash.visibleFragment is CustomerManagementFragment)
        // isFinishing is still false, which shows that back closed only the menu and did not leave
        // the dashboard.
        assertFalse(dash.isFinishing)

        // Navigates from a screen other than the start screen, back to new charge.
        Shell.tapSideMenu(compose, dash, "New Charge")
        Shell.until(compose) { dash.visibleFragment is NewChargeFragment }
    }

    @Test
    fun cashierWhoLogsInAfterTheOwnerSeesOnlyWhatTheCashiersRoleAllows() {
        val owner = AppSession.loginToDashboard(compose)
        Shell.openSideMenu(compose, owner)
        compose.onAllNodesWithText("Logout").onFirst().performClick()
        // Logout goes ahead only after Yes is tapped in the confirmation dialog.
        Shell.tap(Shell.dialogWith(compose, "Do you want to logout"), "Yes")

        // The cashier logs in on the login screen the logout leads to, in the same app process.
        val login = AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
        // The owner's dashboard is finishing but its window stays attached. Removing it keeps the
        // Compose rule from finding the old menu's nodes next to the cashier's.
        Shell.dropFinishedWindows()
        // The login screen is built from the intent logout started, in the same process, so
        // singletons keep whatever the owner's session left behind.
        Robolectric.buildActivity(MPLoginScreen::class.java, login).setup()
        AppSession.idle()
        compose.onNodeWithText("Email").performTextReplacement("cashier@demo-cafe.example")
        compose.onNodeWithText("Password").performTextReplacement("Demo#Cashier1")
        compose.onNodeWithText("Login").performClick()
        Robolectric.buildActivity(MPDashScreen::class.java, AppSession.waitForStartedActivity(MPDashScreen::class.java.name)).setup()
        AppSession.idle()
        // The cashier's role ID must have replaced the owner's in MPEmployeeManager.
        assertEquals("R101", MPEmployeeManager.empRoleAssociation?.roleID)
        // The minus operator drops each named entry, so the cashier must see exactly the other
        // seven, in SIDE_MENU order.
        assertEquals(Shell.SIDE_MENU - "Invoices" - "Settings", Shell.sideMenuEntries(compose))
    }

    @Test
    fun refreshDropsTheOrderUnderWay() {
        val dash = AppSession.loginToDashboard(compose)
        // nanoTime makes the order ID different on every run.
        MPAddOrderManager.setCurrentOrder(CBOrder().apply { orderID = "refresh-" + System.nanoTime() })
        Shell.openSideMenu(compose, dash)
        compose.onAllNodesWithText("Refresh").onFirst().performClick()
        Shell.until(compose) { dash.drawerState.isClosed }
        // The order set above must be gone by the time the drawer has closed after Refresh.
        assertNull(MPAddOrderManager.currentOrder)
    }

    @Test
    fun logoutAsksFirstThenReturnsToTheLoginScreen() {
        val dash = AppSession.loginToDashboard(compose)
        Shell.openSideMenu(compose, dash)
        compose.onAllNodesWithText("Logout").onFirst().performClick()
        // Declared with var because the second logout shows a new dialog, which is looked up again
        // below.
        var dialog = Shell.dialogWith(compose, "Do you want to logout")
        Shell.tap(dialog, "No")
        // No only dismisses the dialog: loginStatus stays true and the dashboard stays open.
        Shell.until(compose) { !dialog.isShowing }
        assertEquals(true, prefs.loginStatus)
        assertFalse(dash.isFinishing)

        Shell.openSideMenu(compose, dash)
        compose.onAllNodesWithText("Logout").onFirst().performClick()
        dialog = Shell.dialogWith(compose, "Do you want to logout")
        Shell.tap(dialog, "Yes")
        // Waits for the login screen's intent before checking that loginStatus is false and the
        // dashboard is finishing.
        AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
        assertEquals(false, prefs.loginStatus)
        assertTrue(dash.isFinishing)
    }
}
