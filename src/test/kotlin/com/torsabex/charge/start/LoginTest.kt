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
        val dash = AppSession.loginToDashboard(compose)
        assertEquals(true, Prefs.getInstance(RuntimeEnvironment.getApplication()).loginStatus)
        assertEquals(AppSession.OWNER_EMAIL, MPSSOManager.getSSOObjectDecrypted()?.emailID)
        assertTrue(dash.visibleFragment is NewChargeFragment)
        assertTrue(MPGlobalCache.currentActivity is MPDashScreen)
    }
}
