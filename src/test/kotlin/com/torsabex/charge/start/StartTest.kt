/*
 * Drives the app's first launch under Robolectric. The first test sets up the splash activity,
 * advances the main looper until the splash starts another activity, then hands that intent to a
 * fresh login activity and checks its visible fragment and SSO base URL. The second test writes an
 * environment choice into the process-wide Prefs before the login screen is built, and restores
 * production in a finally block.
 */
package com.torsabex.charge.start

import android.content.Intent
import android.os.Looper
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.activity.MPSplashScreen
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.views.login.LoginFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts: MPGlobalCache, the splash screen, then the login screen with its form. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Takes the oldest start request recorded by the application shadow, or null when none is
     * pending, so the !! below fails the test if the splash started nothing.
     */
    private fun nextStartedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun splashLeadsToTheLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() is MPGlobalCache)
        Robolectric.buildActivity(MPSplashScreen::class.java).setup()
        // Moves the looper's clock 2100 ms ahead so that any start the splash screen posted with a
        // delay up to that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val intent = nextStartedActivity()!!
        assertEquals(MPLoginScreen::class.java.name, intent.component?.className)

        val login = Robolectric.buildActivity(MPLoginScreen::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.getVisibleFragment() is LoginFragment)
        // With the default environment, the SSO base URL that was set is the production one.
        assertEquals(RetrofitUtil.PROD_SSO_URL, RetrofitUtil.BASE_URL_SSO)
    }

    @Test
    fun loginScreenSignsInAgainstTheChosenEnvironment() {
        // Prefs keeps one instance for the process, so the choice is undone for the other tests.
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        prefs.currentEnvironment = CBEnums.MPAppEnvironment.DEVELOPMENT.rawValue
        try {
            Robolectric.buildActivity(MPLoginScreen::class.java).setup()
            assertEquals(RetrofitUtil.DEV_SSO_URL, RetrofitUtil.BASE_URL_SSO)
        } finally {
            prefs.currentEnvironment = CBEnums.MPAppEnvironment.PRODUCTION.rawValue
        }
    }
}
