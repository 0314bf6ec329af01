package com.torsabex.charge.shell

import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.helpers.payment.MPBBPOSManager
import com.torsabex.charge.support.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The card reader asks for its Bluetooth permissions on the dashboard; once they are granted its setup goes on. */
@RunWith(RobolectricTestRunner::class)
class ReaderPermissionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun readerSetupGoesOnOnlyOnceThePermissionsAreGranted() {
        val dash = AppSession.loginToDashboard(compose)
        var ready: Boolean? = null
        MPBBPOSManager.scanAndConnectBBOPOS(false, dash) { ready = it }
        val request = shadowOf(dash).lastRequestedPermission
        assertEquals(MPBBPOSManager.REQUEST_PERMISSIONS, request.requestCode)

        // Denied: nothing goes on.
        dash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        AppSession.idle()
        assertNull(ready)

        // Granted: the reader's settings are fetched and the caller hears it is ready.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        dash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        AppSession.idleUntil { ready != null }
        assertEquals(true, ready)
    }
}
