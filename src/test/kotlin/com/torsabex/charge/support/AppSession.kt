package com.torsabex.charge.support

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.MutableLiveData
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.helpers.MPAppStatus
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPEmployeeManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app the way its users do, against the local stand-ins of its servers (stubs/start.sh):
 * the login screen, the login form, then the dashboard. Job tests begin from [loginToDashboard].
 */
object AppSession {
    const val OWNER_EMAIL = "owner@demo-cafe.example"
    const val OWNER_PASSWORD = "Demo#Owner1"

    init {
        // Robolectric resets the main looper after each test, which stops Compose's global snapshot
        // manager; state written later by the app's background threads (sync, MQTT) would then stay
        // pending and the next test's compose rule would never see the app idle. Every idle check of a
        // later test passes through this resource, which hands those changes on.
        IdlingRegistry.getInstance().register(object : IdlingResource {
            override fun getName() = "global snapshot changes"
            override fun isIdleNow(): Boolean {
                Snapshot.sendApplyNotifications()
                return true
            }
            override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
        })
    }

    /** Logs in through the login form and returns the dashboard that the login hands over to. */
    fun loginToDashboard(compose: ComposeTestRule, email: String = OWNER_EMAIL, password: String = OWNER_PASSWORD): MPDashScreen {
        val app = RuntimeEnvironment.getApplication()
        // A new process has no employee cached; the app's objects outlive a test.
        MPEmployeeManager.removeCurrentEmployeeCache()
        // Nor status holders that a destroyed timer service of an earlier test dropped (MPAppStatus.onDestroyCalled).
        listOf("isSocketConnected", "purgeStatusBar", "replicatorStatusBar").forEach {
            MPAppStatus::class.java.getDeclaredField(it).apply { isAccessible = true }.set(MPAppStatus, MutableLiveData<Any>())
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // A device has a name; the app's 30 s timer tick reads it (Robolectric leaves it unset).
        Settings.Global.putString(app.contentResolver, Settings.Global.DEVICE_NAME, "Test device")
        started.add(Robolectric.buildActivity(MPLoginScreen::class.java).setup())
        idle()
        compose.onNodeWithText("Email").performTextReplacement(email)
        compose.onNodeWithText("Password").performTextReplacement(password)
        compose.onNodeWithText("Login").performClick()
        val dash = Robolectric.buildActivity(MPDashScreen::class.java, waitForStartedActivity(MPDashScreen::class.java.name)).setup().also { started.add(it) }.get()
        idle()
        return dash
    }

    private val started = ArrayList<ActivityController<*>>()

    /** Recreates the dashboard of [loginToDashboard], as the system does after a process restore, and returns the new one. */
    fun recreateDashboard(): MPDashScreen = (started.last().recreate().get() as MPDashScreen).also { idle() }

    /** A file of the local servers' run directory (stubs/start.sh), where surefire's hosts file lies. */
    fun stubsFile(name: String) = File(File(System.getProperty("jdk.net.hosts.file")!!).parentFile, name)

    /** What the local servers sent, one JSON object a line. */
    val outbox get() = stubsFile("outbox.jsonl")

    /**
     * Ends what a session leaves running for the next test of the process: its loader, its MQTT
     * connection, and its screens (so their compositions stop).
     */
    fun close() {
        QMessage.hideLoader()
        MPGlobalCache.globalContext.msgHandler?.end()
        idle()
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
    }

    /** Runs the main looper until nothing is due. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while background threads (network, sync) work, until [done] holds. */
    fun idleUntil(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out after $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Runs the main looper until an activity of [className] is started, and returns its intent. */
    fun waitForStartedActivity(className: String, timeoutMs: Long = 60_000): Intent {
        var started: Intent? = null
        idleUntil(timeoutMs) {
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == className }
            started != null
        }
        return started!!
    }
}
