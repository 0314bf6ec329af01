/*
 * Tests the environment picker reached from the login screen's logo, and the settings screen in
 * the side menu, on a tablet-sized screen. The picker test resets Prefs' stored instance by
 * reflection. In finally, it puts back the production environment and then the SSO base URL, in
 * that order. The settings tests find View-based rows through Shell.textView and Shell.findView.
 * The last test seeds two configurations into the local database with sync stopped, then checks
 * how they are shown and how a tap changes one.
 */
package com.torsabex.charge.shell

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.activity.MPSettingsScreen
import com.torsabex.charge.helpers.CBEnums.MPAppEnvironment
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.settings.MPSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** The environment picker (from the login screen's logo) and the settings screen of the side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")  // a POS tablet: the side menu shows all its entries
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun loginLogoOpensTheEnvironmentPicker() {
        // Prefs.getInstance keeps the first context for the process, here an earlier test's application:
        // the picker's own Prefs and the instance are to read the same preferences, as in one app process.
        Prefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Created after the reset, so this instance holds this test's application.
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        try {
            Robolectric.buildActivity(MPLoginScreen::class.java).setup()
            AppSession.idle()
            // The logo has no text, so it is found by its content description.
            compose.onAllNodesWithContentDescription("Logo").onFirst().performClick()
            val picker = Robolectric.buildActivity(MPSettingsScreen::class.java, AppSession.waitForStartedActivity(MPSettingsScreen::class.java.name)).setup().get()
            AppSession.idle()
            // Tapping Sandbox must store the choice, switch the SSO base URL and close the picker,
            // as the three checks below require.
            Shell.tap(picker.window.decorView, "Sandbox")
            assertEquals(MPAppEnvironment.SANDBOX.rawValue, prefs.currentEnvironment)
            assertEquals(RetrofitUtil.SANDBOX_SSO_URL, RetrofitUtil.BASE_URL_SSO)
            assertTrue(picker.isFinishing)
        } finally {
            // Prefs and RetrofitUtil keep one instance for the process: the choice is undone for the other tests.
            prefs.currentEnvironment = MPAppEnvironment.PRODUCTION.rawValue
            // Runs after the preference is set back to production, so the URL it sets follows that
            // value.
            MPSSOManager.setBaseURLByEnvironment()
        }
    }

    @Test
    fun settingsScreenListsAndSearchesTheConfigurations() {
        val dash = AppSession.loginToDashboard(compose)
        Shell.tapSideMenu(compose, dash, "Settings")
        // Waits for both the fragment and one of its rows, because the list can fill after the
        // fragment appears.
        Shell.until(compose) { dash.visibleFragment is MPSettingsFragment && Shell.textView(dash.window.decorView, "Credit surcharge") != null }
        assertNotNull(Shell.textView(dash.window.decorView, "Cash discount"))

        // Shell.tap climbs from the search text to the nearest ancestor that has a click listener,
        // and taps that.
        Shell.tap(dash.window.decorView, "search")
        (Shell.findView(dash.window.decorView) { it is EditText && it.isShown } as EditText).setText("surcharge")
        // The query surcharge hides Cash discount, so waiting for it to disappear shows the filter
        // has run.
        Shell.until(compose) { Shell.textView(dash.window.decorView, "Cash discount") == null }
        assertNotNull(Shell.textView(dash.window.decorView, "Credit surcharge"))
        // Consumer choice does not contain the query, so it must be hidden as well.
        assertNull(Shell.textView(dash.window.decorView, "Consumer choice"))
    }

    @Test
    fun checkboxAndTimeSettingsShowTheirValuesAndATapOnTheCheckboxChangesItsSetting() {
        val dash = AppSession.loginToDashboard(compose)
        // The location is offered a checkbox and a time setting, in the local database alone.
        LocalDocuments.stopSync()
        // Each list holds the key, the value type and the display name, read below as config[0],
        // config[1] and config[2].
        val configs = mapOf("CFG-CB" to listOf("printKitchenCopy", "checkbox", "Print kitchen copy"), "CFG-TM" to listOf("kitchenClosingTime", "timepicker", "Kitchen closes"))
        configs.forEach { (id, config) ->
            LocalDocuments.save("configuration:$id", mapOf("docType" to "configuration", "configID" to id, "key" to config[0], "value" to "",
                "valueType" to config[1], "displayName" to config[2], "moduleID" to "charge", "locationID" to "L100", "status" to 1, "isPurged" to 0))
        }
        // The association lists both configuration IDs, each followed by ##visible:1.
        LocalDocuments.save("moduleAssociation:LMA100", mapOf("associatedModules" to listOf(mapOf("moduleID" to "MOD100", "key" to "charge",
            "name" to "Charge", "isSubscribed" to 1, "isPremium" to 0, "configList" to configs.keys.map { "$it##visible:1" }))))
        // Reloads the configurations so the two new documents are known before values are set for
        // them.
        MPConfigurationManager.refreshAllConfigurations()
        // Stores 1 for the checkbox setting, which the box must show as ticked.
        MPConfigurationManager.updateLocationConfiguration("L100", "CFG-CB", "1")
        // Stored as the time picker stores it: HHmmss.
        MPConfigurationManager.updateLocationConfiguration("L100", "CFG-TM", "213000")

        Shell.tapSideMenu(compose, dash, "Settings")
        val root = dash.window.decorView
        Shell.until(compose) { dash.visibleFragment is MPSettingsFragment && Shell.textView(root, "Kitchen closes") != null }
        // 213000 read as HHmmss is 21:30:00, shown in 12-hour form as 09:30 PM in the same row as
        // its label.
        assertNotNull(Shell.textView(Shell.textView(root, "Kitchen closes")!!.parent as View, "09:30 PM"))

        // The row is the label's parent. The checkbox is searched only within it, so another
        // setting's box cannot match.
        val row = Shell.textView(root, "Print kitchen copy")!!.parent as View
        val box = Shell.findView(row) { it is CheckBox } as CheckBox
        assertTrue(box.isChecked)
        // Waits until the box's tag reads 1 before clicking it.
        Shell.until(compose) { box.tag == "1" }
        box.performClick()
        // Unticking the box must store 0 for printKitchenCopy.
        assertEquals(0, MPConfigurationManager.getConfigurationIntValueForKey("printKitchenCopy", -1))
    }
}
