package com.torsabex.charge.shell

import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.activity.MPSettingsScreen
import com.torsabex.charge.helpers.CBEnums.MPAppEnvironment
import com.torsabex.charge.helpers.Prefs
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
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        try {
            Robolectric.buildActivity(MPLoginScreen::class.java).setup()
            AppSession.idle()
            compose.onAllNodesWithContentDescription("Logo").onFirst().performClick()
            val picker = Robolectric.buildActivity(MPSettingsScreen::class.java, AppSession.waitForStartedActivity(MPSettingsScreen::class.java.name)).setup().get()
            AppSession.idle()
            Shell.tap(picker.window.decorView, "Sandbox")
            assertEquals(MPAppEnvironment.SANDBOX.rawValue, prefs.currentEnvironment)
            assertEquals(RetrofitUtil.SANDBOX_SSO_URL, RetrofitUtil.BASE_URL_SSO)
            assertTrue(picker.isFinishing)
        } finally {
            // Prefs and RetrofitUtil keep one instance for the process: the choice is undone for the other tests.
            prefs.currentEnvironment = MPAppEnvironment.PRODUCTION.rawValue
            MPSSOManager.setBaseURLByEnvironment()
        }
    }

    @Test
    fun settingsScreenListsAndSearchesTheConfigurations() {
        val dash = AppSession.loginToDashboard(compose)
        Shell.tapSideMenu(compose, dash, "Settings")
        Shell.until(compose) { dash.visibleFragment is MPSettingsFragment && Shell.textView(dash.window.decorView, "Credit surcharge") != null }
        assertNotNull(Shell.textView(dash.window.decorView, "Cash discount"))

        Shell.tap(dash.window.decorView, "search")
        (Shell.findView(dash.window.decorView) { it is EditText && it.isShown } as EditText).setText("surcharge")
        Shell.until(compose) { Shell.textView(dash.window.decorView, "Cash discount") == null }
        assertNotNull(Shell.textView(dash.window.decorView, "Credit surcharge"))
        assertNull(Shell.textView(dash.window.decorView, "Consumer choice"))
    }
}
