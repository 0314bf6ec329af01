package com.torsabex.charge.shell

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.activity.MPSplashScreen
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.utils.ChargeEnums.DrawerAppScreen
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.invoicelist.InvoiceListFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.pendingorders.PendingOrdersFragment
import com.torsabex.charge.views.reports.MPSalesReportFragment
import com.torsabex.charge.views.terminal.MPTerminalFragment
import com.torsabex.charge.views.transactionhistory.TransactionHistoryFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as its users see it, on a tablet-sized screen: the splash, the login form, the dashboard,
 * then each screen of the side menu. Each screen reached is saved as a PNG in target/screenshots/.
 * Run with `mvn -B test -Dtest=AppTour` while the local servers run (stubs/start.sh).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class AppTour {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val shots = File("target/screenshots")

    @Test
    fun tourOfTheApp() {
        shots.mkdirs()
        val splash = Robolectric.buildActivity(MPSplashScreen::class.java).setup().get()
        AppSession.idle()
        shot(splash, "01-splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

        val login = Robolectric.buildActivity(MPLoginScreen::class.java, AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)).setup().get()
        AppSession.idle()
        shot(login, "02-login")
        compose.onNodeWithText("Email").performTextReplacement(AppSession.OWNER_EMAIL)
        compose.onNodeWithText("Password").performTextReplacement(AppSession.OWNER_PASSWORD)
        compose.onNodeWithText("Login").performClick()
        val dash = Robolectric.buildActivity(MPDashScreen::class.java, AppSession.waitForStartedActivity(MPDashScreen::class.java.name)).setup().get()
        AppSession.idle()
        assertTrue(dash.visibleFragment is NewChargeFragment)
        shot(dash, "03-dashboard")

        var n = 4
        for ((screen, fragmentClass) in drawerScreens) {
            // The side menu, opened from the screen's menu button.
            openSideMenu(dash)
            until { dash.drawerState.isOpen }
            if (n == 4) shot(dash, "%02d-side-menu".format(n++))
            val item = compose.onAllNodesWithText(labels.getValue(screen))
            if (item.fetchSemanticsNodes().isEmpty()) continue
            item.onFirst().performClick()
            until { fragmentClass.isInstance(dash.visibleFragment) && dash.drawerState.isClosed }
            settle()
            shot(dash, "%02d-%s".format(n++, screen.name))
        }
    }

    private val drawerScreens: List<Pair<DrawerAppScreen, Class<out Fragment>>> = listOf(
        DrawerAppScreen.CustomerManagement to CustomerManagementFragment::class.java,
        DrawerAppScreen.PendingOrders to PendingOrdersFragment::class.java,
        DrawerAppScreen.Reports to MPSalesReportFragment::class.java,
        DrawerAppScreen.TransactionHistory to TransactionHistoryFragment::class.java,
        DrawerAppScreen.ItemCatalog to CatalogFragment::class.java,
        DrawerAppScreen.Invoice to InvoiceListFragment::class.java,
        DrawerAppScreen.Terminal to MPTerminalFragment::class.java,
        DrawerAppScreen.NewCharge to NewChargeFragment::class.java,
    )

    private val labels = mapOf(
        DrawerAppScreen.CustomerManagement to "Customer management",
        DrawerAppScreen.PendingOrders to "Pending orders",
        DrawerAppScreen.Reports to "Reports",
        DrawerAppScreen.TransactionHistory to "Transactions",
        DrawerAppScreen.ItemCatalog to "Catalog",
        DrawerAppScreen.Invoice to "Invoices",
        DrawerAppScreen.Terminal to "Terminal",
        DrawerAppScreen.NewCharge to "New Charge",
    )

    /** Taps the menu icon of the screen's top bar (a Compose "menu" or "back" glyph, or a View with the "menu" glyph). */
    private fun openSideMenu(dash: MPDashScreen) {
        val icon = listOf("menu", "back").map { compose.onAllNodesWithText(it, useUnmergedTree = true) }
            .firstOrNull { it.fetchSemanticsNodes().isNotEmpty() }
        if (icon != null) icon.onFirst().performClick() else findView(dash.window.decorView) { it is TextView && it.text.toString() == "menu" }!!.performClick()
    }

    private fun findView(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), match) }
        else -> null
    }

    /** Lets the screen load its data (database queries and calls to the local servers) before the picture. */
    private fun settle() {
        repeat(20) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Like AppSession.idleUntil, and lets Compose's clock (the drawer's animation) run too. */
    private fun until(done: () -> Boolean) = AppSession.idleUntil { compose.waitForIdle(); done() }

    /** Draws the activity's window (and any dialog shown over it) into target/screenshots/<name>.png. */
    private fun shot(activity: Activity, name: String) {
        AppSession.idle()
        val view: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
