package com.torsabex.charge.start

import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.views.newcharge.NewChargeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Logs in through the login form against the local stand-ins of the SSO and sync servers
 * (stubs/server, reached through the JVM's hosts file) and reaches the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun loginReachesTheDashboard() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        Robolectric.buildActivity(MPLoginScreen::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        compose.onNodeWithText("Email").performTextReplacement("owner@demo-cafe.example")
        compose.onNodeWithText("Password").performTextReplacement("Demo#Owner1")
        compose.onNodeWithText("Login").performClick()

        val dashIntent = waitForStartedActivity(MPDashScreen::class.java.name)
        assertEquals(true, Prefs.getInstance(app).loginStatus)
        assertEquals("owner@demo-cafe.example", MPSSOManager.getSSOObjectDecrypted()?.emailID)

        val dash = Robolectric.buildActivity(MPDashScreen::class.java, dashIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dash.visibleFragment is NewChargeFragment)
        assertTrue(MPGlobalCache.currentActivity is MPDashScreen)
    }

    /** Runs the main looper while the login's network and sync threads work, until [className] is started. */
    private fun waitForStartedActivity(className: String): android.content.Intent {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component?.className == className) return next
            Thread.sleep(50)
        }
        throw AssertionError("$className was not started")
    }
}
