/*
 * Walks through the app's start in one Robolectric test and writes a PNG of each screen it
 * reaches. The splash, login and dashboard activities are built one after another. Each is built
 * from the intent that AppSession reports the previous screen started, because Robolectric does
 * not launch started activities by itself. The login form is filled through the Compose test rule.
 * Shell then drives the side menu through every entry of drawerScreens. Before each picture,
 * settle and AppSession.idle run so that the drawn window holds loaded data, and file names are
 * numbered in the order the pictures are taken.
 */
package com.torsabex.charge.shell

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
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
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.invoicelist.InvoiceListFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.pendingorders.PendingOrdersFragment
import com.torsabex.charge.views.reports.MPSalesReportFragment
import com.torsabex.charge.views.settings.MPSettingsFragment
import com.torsabex.charge.views.terminal.MPTerminalFragment
import com.torsabex.charge.views.transactionhistory.TransactionHistoryFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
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
 * The app's start as its users see it, on a tablet-sized screen held upright: the splash, the login form, the dashboard,
 * then each screen of the side menu. Each screen reached is saved as a PNG in target/screenshots/.
 * Run with `mvn -B test -Dtest=AppTour` while the local servers run (stubs/start.sh).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
class AppTour {
    /**
     * An empty rule creates no activity of its own. It finds Compose content in whichever activity
     * the test builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The path is relative to the directory the tests run in. tourOfTheApp creates it before the
     * first picture.
     */
    private val shots = File("target/screenshots")

    /** The side menu's entries and the screen each opens. */
    private val drawerScreens: List<Pair<String, Class<out Fragment>>> = listOf(
        "Customer management" to CustomerManagementFragment::class.java,
        "Pending orders" to PendingOrdersFragment::class.java,
        "Reports" to MPSalesReportFragment::class.java,
        "Transactions" to TransactionHistoryFragment::class.java,
        "Catalog" to CatalogFragment::class.java,
        "Invoices" to InvoiceListFragment::class.java,
        "Terminal" to MPTerminalFragment::class.java,
        "Settings" to MPSettingsFragment::class.java,
        "New Charge" to NewChargeFragment::class.java,
    )

    @Test
    fun tourOfTheApp() {
        // mkdirs returns false when the folder already exists, and the result is not checked, so a
        // second run writes into the same folder.
        shots.mkdirs()
        // setup() runs create, start and resume, so the splash is laid out and can be drawn right
        // away.
        val splash = Robolectric.buildActivity(MPSplashScreen::class.java).setup().get()
        shot(splash, "01-splash")
        // Robolectric's main looper is paused, so advancing its clock 2100 ms runs whatever the
        // splash posted with a delay up to then. The next line expects the splash to have started
        // the login screen by that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

        // The login activity is built from the intent the splash started, so it gets the same
        // extras a real launch would.
        val login = Robolectric.buildActivity(MPLoginScreen::class.java, AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)).setup().get()
        shot(login, "02-login")
        // performTextReplacement replaces the field's whole content, so any text already in it
        // does not matter.
        compose.onNodeWithText("Email").performTextReplacement(AppSession.OWNER_EMAIL)
        compose.onNodeWithText("Password").performTextReplacement(AppSession.OWNER_PASSWORD)
        compose.onNodeWithText("Login").performClick()
        // The dashboard is built the same way, from the intent the login started after signing in.
        val dash = Robolectric.buildActivity(MPDashScreen::class.java, AppSession.waitForStartedActivity(MPDashScreen::class.java.name)).setup().get()
        settle()
        // The dashboard opens on the new-charge screen, which is also the last entry the loop
        // below visits.
        assertTrue(dash.visibleFragment is NewChargeFragment)
        shot(dash, "03-dashboard")

        // The owner's role allows every screen of the side menu.
        Shell.openSideMenu(compose, dash)
        // SIDE_MENU holds every entry except Refresh and Logout. sideMenuEntries keeps only the
        // entries that have a node on screen, so equality means all of them are shown.
        assertEquals(Shell.SIDE_MENU, Shell.sideMenuEntries(compose))
        shot(dash, "04-side-menu")
        // Back on an open drawer closes it. The wait matters because tapSideMenu opens the drawer
        // again and expects it closed before the tap.
        dash.onBackPressed()
        Shell.until(compose) { dash.drawerState.isClosed }

        // Pictures 01 to 04 are taken above, so the nine drawer screens get 05 to 13.
        var n = 5
        for ((label, screen) in drawerScreens) {
            Shell.tapSideMenu(compose, dash, label)
            // isInstance compares the visible fragment with the entry's class and also accepts
            // subclasses.
            Shell.until(compose) { screen.isInstance(dash.visibleFragment) }
            settle()
            // %02d pads the number to two digits, for example 05-CustomerManagementFragment, so
            // the files sort in the order they were visited.
            shot(dash, "%02d-%s".format(n++, screen.simpleName))
        }
    }

    /** Lets the screen load its data (database queries and calls to the local servers) before the picture. */
    private fun settle() {
        // Each of twenty rounds runs Compose idle, 100 ms of looper time and 50 ms of real sleep,
        // about 1 s of wall time in all. This lets results that finish on other threads reach the
        // main looper and be drawn.
        repeat(20) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    private fun shot(activity: Activity, name: String) {
        // The app is idled before drawing, in the same way the tests idle it after each step.
        AppSession.idle()
        val view = activity.window.decorView
        // The bitmap takes the window's laid-out size. At mdpi one dp is one pixel, so it is about
        // 800 by 1280.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect. use closes the stream even
        // if compress throws.
        File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
