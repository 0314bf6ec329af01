/*
 * Hosts the login flow. On creation it reads a "type" extra and sets the base URL for the stored
 * environment. It then renders a themed Compose fragment container for that type and asks for any
 * runtime permissions not yet granted. Which permission list is checked depends on the API level.
 * getVisibleFragment lets callers find the fragment that is currently showing.
 */
package com.torsabex.charge.activity

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.torsabex.charge.helpers.FragmentTransaction
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.ui.theme.ChargeTheme

class MPLoginScreen : AppCompatActivity() {
    var frameID = 0 // This will hold the ID of the FragmentContainerView
    /**
     * Checked only on API levels below 33 (TIRAMISU).
     */
    private var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Falls back to 1 when the launching intent has no "type" extra, and is passed on to the
     * fragment container.
     */
    var type: Int = 1

    /**
     * Checked instead of permissions on API 33 and above, where media and notification permissions
     * take the place of storage access.
     */
    private var permissions1: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        // Runs before setContent, so the base URL already matches the stored environment when the
        // fragment content is composed.
        MPSSOManager.setBaseURLByEnvironment()
        setContent {
            ChargeTheme {
                // Call the FragmentContainer inside Compose and get the ID of the container
                frameID = FragmentTransaction.FragmentContainer(
                    modifier = Modifier.fillMaxSize(),
                    type = type,
                    fragmentManager = supportFragmentManager // Pass FragmentManager
                )

            }
        }
        // Runs right after setContent, and its Boolean result is ignored here.
        getFilePermission()
    }

    /**
     * Returns the first fragment in the manager's list whose isVisible is true, or null when none
     * is visible or the list is empty.
     */
    fun getVisibleFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible) {
                return fragment
            }
        }
        return null
    }


    /**
     * Collects every listed permission that is not yet granted and requests them all in one call
     * with request code 1000. Returns true only when nothing needed requesting.
     */
    private fun getFilePermission(): Boolean {
        val permissionsToRequest = ArrayList<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (permission in permissions1) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsToRequest.add(permission)
                }
            }
        } else {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsToRequest.add(permission)
                }
            }
        }
        // Example: on API 33 with only CAMERA granted, every other entry of permissions1 goes into
        // a single request and false is returned.
        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), 1000)
            return false
        }
        return true
    }

    /**
     * Only logs the mode change.
     */
    override fun onNightModeChanged(mode: Int) {
        Log.d("Theme Changed", "Changed")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("Config Changed", "Changed")
    }
}
