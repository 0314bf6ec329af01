/*
 * Tests the drawer's Terminal screen and the station list of the login screen, opened in station
 * mode (type 2). The first test checks that the dashboard shows the current station ticked. It
 * then marks that station as in use elsewhere, takes it with "Get access" and "Yes", and checks
 * that the terminal document is bound to this device and pushed. The second test answers "No" to
 * the same prompt and checks that the list stays on screen and no dashboard starts.
 * stationInUseElsewhere must run after openStationChoice, since it edits the terminal list that
 * has just been loaded.
 */
package com.torsabex.charge.catalog

import android.content.Intent
import android.os.Build
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.terminal.MPTerminalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The terminal (station) screen of the drawer and the station choice of the login screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")  // a POS tablet: the drawer shows all its entries without scrolling
class TerminalTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The name that the test expects among the location's terminals.
     */
    private val station = "Front Counter"

    /** The login screen in its station mode (type 2), with its station list laid out. */
    private fun openStationChoice(): MPLoginScreen {
        // setup() takes the activity through create, start and resume, with the intent carrying
        // type 2.
        val login = Robolectric.buildActivity(MPLoginScreen::class.java, Intent().putExtra("type", 2)).setup().get()
        // The wait ends once the station fragment's views include the station's name.
        AppSession.idleUntil { (login.getVisibleFragment() as? MPTerminalFragment)?.view?.let { CatalogScreens.texts(it).contains(station) } == true }
        return login
    }

    /** A station in use elsewhere is offered only after a prompt. */
    private fun stationInUseElsewhere() {
        // Sets isAvailable to 0 on the object returned by getTerminalList; !! and first() fail if
        // the list or the station is missing.
        MPTerminalManager.getTerminalList()!!.first { it.displayName == station }.isAvailable = 0
    }

    @Test
    fun drawerShowsTheStationAndTheLoginStationChoiceBindsThisDevice() {
        val dash = AppSession.loginToDashboard(compose)
        CatalogScreens.openFromDrawer(compose, dash, "Terminal")
        AppSession.idleUntil { dash.visibleFragment is MPTerminalFragment }
        compose.waitForIdle()
        val shown = CatalogScreens.texts(dash.visibleFragment!!.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Station", "Select station", station)))
        // A station that is already current has no "Get access" button.
        assertFalse("the current station is ticked, not offered", shown.contains("Get access"))

        val login = openStationChoice()
        stationInUseElsewhere()
        // The button is found in the fragment's view tree, because this list is not a Compose
        // node.
        CatalogScreens.viewWithText(login.getVisibleFragment()!!.requireView(), "Get access").performClick()
        CatalogScreens.tapInLatestDialog("Yes")
        // Accepting the prompt must start the dashboard activity.
        AppSession.waitForStartedActivity(MPDashScreen::class.java.name)

        val terminalID = MPTerminalManager.getTerminalID()
        // The terminal document is picked by this device's terminal id from the location's
        // terminals of the POS app type.
        val doc = CouchbaseDBHelper.getAllTerminalsForLocationID(MPLocationManager.locationID, MPUtility.posAppType).first { it.terminalID == terminalID }
        assertEquals(MPDeviceSettingManager.getInstalltionID(), doc.deviceInstallationID)
        // After binding, the station is stored as not available to others.
        assertEquals(0, doc.isAvailable)
        assertEquals(Build.MODEL, doc.installationInfo?.model)
        // Waits until the server copy carries this device's model and installation id.
        AppSession.idleUntil {
            val pushed = CatalogScreens.serverDocuments()["terminal:$terminalID"]
            (pushed?.get("installationInfo") as? Map<*, *>)?.get("model") == Build.MODEL &&
                pushed["deviceInstallationID"] == MPDeviceSettingManager.getInstalltionID()
        }
    }

    @Test
    fun decliningTheAccessPromptSelectsNoStation() {
        // Only the login is needed; the dashboard itself is not used in this test.
        AppSession.loginToDashboard(compose)
        val login = openStationChoice()
        stationInUseElsewhere()
        val list = login.getVisibleFragment()!!.requireView()
        CatalogScreens.viewWithText(list, "Get access").performClick()
        val prompt = "Do you want to get access of this station? Someone using this station will get logout."
        // The test waits until a dialog is showing and holds the exact prompt text before
        // answering.
        AppSession.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && CatalogScreens.latestDialogTexts().contains(prompt) }
        CatalogScreens.tapInLatestDialog("No")
        compose.waitForIdle()
        assertTrue("the station is offered again", CatalogScreens.texts(list).contains("Get access"))
        assertTrue(login.getVisibleFragment() is MPTerminalFragment)
        // Passes when no activity was started next or when it was another class; takeIf maps any
        // other class to null so that only a started dashboard fails the check.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.takeIf { it == MPDashScreen::class.java.name })
    }
}
