package com.torsabex.charge.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.newcharge.NewChargeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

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
        // What the app's HTTP clients log (OkHttp logs to this logger off Android).
        val logged = ArrayList<String>()
        val okHttpLog = Logger.getLogger("okhttp3.OkHttpClient")
        val capture = object : Handler() {
            override fun publish(record: LogRecord) { synchronized(logged) { logged.add(record.message) } }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLog.addHandler(capture)
        val dash = try { AppSession.loginToDashboard(compose) } finally { okHttpLog.removeHandler(capture) }
        assertTrue("the password is not logged", synchronized(logged) { logged.none { it.contains(AppSession.OWNER_PASSWORD) } })
        assertEquals(true, Prefs.getInstance(RuntimeEnvironment.getApplication()).loginStatus)
        assertEquals(AppSession.OWNER_EMAIL, MPSSOManager.getSSOObjectDecrypted()?.emailID)
        assertTrue(dash.visibleFragment is NewChargeFragment)
        assertTrue(MPGlobalCache.currentActivity is MPDashScreen)
    }
}
