package com.torsabex.charge.shell

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.ContextCompat
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.service.TimerService
import com.torsabex.charge.support.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The background timer that login starts, and its sign-in check that logs out a session the server rejects. */
@RunWith(RobolectricTestRunner::class)
class TimerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun loginStartsTheTimerWhoseTicksCountInactivityAndNotifyTheApp() {
        AppSession.loginToDashboard(compose)
        var started: Intent? = null
        AppSession.idleUntil {
            started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == TimerService::class.java.name }
            started != null
        }
        var timerBroadcasts = 0
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { timerBroadcasts++ }
        }, IntentFilter("action_timer"), ContextCompat.RECEIVER_NOT_EXPORTED)

        Constants.screenInactivity = 0
        val service = Robolectric.buildService(TimerService::class.java, started).create().startCommand(0, 1)
        try {
            // The timer ticks every 2 s: inactivity grows by 2 a tick, and the app hears "action_timer" every other tick.
            AppSession.idleUntil(20_000) { Constants.screenInactivity >= 4 && timerBroadcasts > 0 }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun backgroundSignInKeepsAValidSessionAndLogsOutARejectedOne() {
        val dash = AppSession.loginToDashboard(compose)
        val prefs = Prefs.getInstance(app)

        // What the timer runs every 5 minutes, with the credentials of the login.
        MPSSOManager.requestToCallSSOApiInBackground()
        AppSession.idleUntil { !MPLoginManager.callingLoginApi }
        assertEquals(true, prefs.loginStatus)
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == MPLoginScreen::class.java.name })

        // The password was changed on the server since the login: the server rejects the stored one.
        MPLoginManager.storeLoginCredentials(AppSession.OWNER_EMAIL, "Changed#Since1", 1)
        MPSSOManager.requestToCallSSOApiInBackground()
        AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
        assertEquals(false, prefs.loginStatus)
        assertEquals(true, dash.isFinishing)
    }
}
