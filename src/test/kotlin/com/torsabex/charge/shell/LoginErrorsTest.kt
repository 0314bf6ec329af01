/*
 * Tests the login form's own checks, which flag fields without calling the server, and the
 * server's refusals, which show a dialog and keep the user off the dashboard. The login helper
 * fills both fields and taps Login through the Compose rule. A field's error state is read from
 * its Error semantics property, and MPLoginManager.callingLoginApi shows whether a request was
 * started.
 */
package com.torsabex.charge.shell

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.support.AppSession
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

/** The login form's checks before anything is sent, and the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class LoginErrorsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches any node whose semantics define Error. hasError.not() matches a node that does not
     * define it.
     */
    private val hasError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    private fun login(email: String, password: String) {
        compose.onNodeWithText("Email").performTextReplacement(email)
        compose.onNodeWithText("Password").performTextReplacement(password)
        compose.onNodeWithText("Login").performClick()
        // Waits for recomposition so the error flags are current before the checks run.
        compose.waitForIdle()
    }

    @Test
    fun emptyOrMalformedFieldsAreFlaggedAndNothingIsSent() {
        Robolectric.buildActivity(MPLoginScreen::class.java).setup()
        AppSession.idle()
        login("", "")
        compose.onNodeWithText("Email").assert(hasError)
        // callingLoginApi being false shows that the empty form started no login request.
        assertFalse(MPLoginManager.callingLoginApi)

        // An address without an at sign is flagged the same way as an empty one.
        login("owner.demo-cafe.example", "Demo#Owner1")
        compose.onNodeWithText("Email").assert(hasError)
        assertFalse(MPLoginManager.callingLoginApi)

        // With a valid email its error clears, and only the empty password is flagged.
        login(AppSession.OWNER_EMAIL, "")
        compose.onNodeWithText("Email").assert(hasError.not())
        compose.onNodeWithText("Password").assert(hasError)
        assertFalse(MPLoginManager.callingLoginApi)
    }

    @Test
    fun wrongPasswordAndExpiredAccountStayOnTheLoginFormWithTheServersMessage() {
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        prefs.loginStatus = false  // Prefs keeps one instance for the process: start logged out
        Robolectric.buildActivity(MPLoginScreen::class.java).setup()
        AppSession.idle()
        login(AppSession.OWNER_EMAIL, "Wrong#Password1")
        // Ok closes the first dialog so the second attempt can be typed into the form.
        Shell.tap(Shell.dialogWith(compose, "Invalid email or password"), "Ok")

        login("expired@demo-cafe.example", "Demo#Expired1")
        // Waiting for the dialog is the check itself, and no tap follows.
        Shell.dialogWith(compose, "Your account has expired")

        assertEquals(false, prefs.loginStatus)
        // generateSequence drains every started intent until null, and none of them may be for the
        // dashboard.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .none { it.component?.className == MPDashScreen::class.java.name })
    }
}
