/*
 * Splash activity that keeps the screen on and hosts a Compose fragment container. On a rooted
 * device it shows a blocking dialog whose OK button ends the process. Otherwise it caches display
 * metrics, waits two seconds and opens the login screen. As a LoginListener, it handles the login
 * manager's navigate callback: it restarts TimerService and, for type 1, refreshes data and
 * selects the current employee from the SSO session.
 */
package com.torsabex.charge.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.Process.myPid
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.FragmentTransaction
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getDensity
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.getScaledDensity
import com.torsabex.charge.helpers.getXhdpi
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.service.TimerService
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.views.login.MPLoginViewModel
import kotlin.system.exitProcess

class MPSplashScreen : AppCompatActivity(), LoginListener {
    var prefs: Prefs? = null
    /**
     * Permission set checked by getFilePermission on every API level except exactly 33.
     */
    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        prefs = Prefs(this)
        setContent {
            ChargeTheme {
                // frameID takes whatever SplashFragmentContainer returns each time this
                // composition runs. Until then it keeps its default of 0.
                frameID = FragmentTransaction.SplashFragmentContainer(
                    Modifier.fillMaxSize(), supportFragmentManager
                )
            }
        }

        // The root check runs before init, so a rooted device never schedules the delayed
        // navigation. The dialog's only action terminates the app.
        if (MPDeviceSettingManager.isDeviceRooted()) {
            MPDialogManager.showSmallMessageDialog(
                localizedString(R.string.ok),
                "",
                "Device Tampered!",
                object : CommonListeners {
                    override fun onPositive() {
                        killApp()
                    }
                })
        } else {
            init()
        }
    }

    var frameID: Int = 0

    /**
     * Walks the fragments in fragment-manager order and returns the first one whose isVisible is
     * true. It returns null when none is visible or the list is empty.
     */
    val visibleFragment: Fragment?
        get() {
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment.isVisible) return fragment
            }
            return null
        }


    override fun onNightModeChanged(mode: Int) {
        Log.d("Theme Changed", "Changed")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("Config Changed", "Changed")

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Used only when SDK_INT equals 33; POST_NOTIFICATIONS and READ_MEDIA_IMAGES exist from that
     * level.
     */
    private var permissions1 = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Returns true only if every permission in the chosen set is already granted. Otherwise it
     * requests just the missing ones with request code 1000 and returns false at once, before the
     * user answers. For example, if only the two location permissions are denied, the request
     * holds those two.
     */
    fun getFilePermission(): Boolean {
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT == 33) {
            for (p in permissions1) {
                val result = ContextCompat.checkSelfPermission(this, p)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p)
                }
            }
        } else {
            for (p in permissions) {
                val result = ContextCompat.checkSelfPermission(this, p)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p)
                }
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), 1000)

            return false
        }
        return true
    }


    fun init() {
        // These helpers receive the activity and are all called before the navigation delay
        // starts.
        getPhoneHeight(this)
        getPhoneWidth(this)
        getDensity(this)

        getScaledDensity(this)
        getXhdpi(this)
        // Handler() binds to the looper of the calling thread. Since onCreate runs on the main
        // thread, the callback fires there after 2000 ms.
        Handler().postDelayed({
            // A null prefs counts as not logged in. When logged in, the base URL is set by
            // environment before the login screen opens.
            if (prefs?.loginStatus == true) {
                (MPSSOManager.setBaseURLByEnvironment())
                (MPUtility.goToLoginScreenAct())
            } else {
                (MPUtility.goToLoginScreenAct())
            }
        }, 2000)
    }

    /**
     * Builds a login model from the stored credentials, if any.
     */
    private fun updateCredentials(): MPLoginViewModel {
        // checked starts as true and stays true when no credential map exists. When a map exists,
        // checked is replaced by isCredStored, which falls back to false if prefs is null.
        val loginModel = MPLoginViewModel()
        val map = MPLoginManager.loginCredentials
        loginModel.checked = true
        if (map != null) {
            // Email and password are copied only when credentials are marked stored; missing keys
            // become empty strings.
            if (prefs?.isCredStored() == true) {
                val email = map["loginemailid"]
                val password = map["loginpassword"]
                loginModel.emailAddress = email ?: ""
                loginModel.password = password ?: ""
            }
            loginModel.checked = prefs?.isCredStored() ?: false
        }
        return loginModel
    }


    private fun clickToLoginn(loginModel: MPLoginViewModel) {
        // Does nothing without a top activity. This activity is registered as callback before
        // doCodeToProceedForSSO, so the result can reach onLoginNavigate.
        if (MPUtility.getTopActivity() != null) {
            val email = loginModel.emailAddress
            val password = loginModel.password
            val isChecked = loginModel.checked
            hideKeyboard(this)
            MPLoginManager.callingLoginApi = false
            MPLoginManager.callback = this@MPSplashScreen
            MPLoginManager.doCodeToProceedForSSO(email, password, isChecked)
        }
    }

    override fun onLoginNavigate(type: Int) {
        navigateToNextScreen(type)
    }

    override fun onSSOLoginError(message: String) {

    }

    private fun navigateToNextScreen(type: Int) {
        // The callback is cleared first, so later login events no longer reach this activity.
        MPLoginManager.callback = null

        // startTimerService runs on a new thread, but its restart is posted to the main looper.
        Thread { startTimerService() }.start()
        runOnUiThread {
            // Only type 1 triggers further work here; any other type just restarts the timer
            // service.
            if (type == 1) {
                MPExecutionManager
                    .refreshAllDataOnPinScreen {
                        // Runs as the completion lambda of refreshAllDataOnPinScreen. The employee
                        // is looked up by the current location ID and SSO email, or an empty
                        // string if the email is null. A found employee becomes current and is
                        // checked for forced clock-in.
                        val ssoObj = MPSSOManager.getSSOAuthObject()
                        if (ssoObj != null) {
                            val emp = CouchbaseDBHelper.getEmployeeForLocationByEmail(
                                MPLocationManager.getLocationID(), ssoObj.emailID ?: ""
                            )
                            if (emp != null) {
                                MPEmployeeManager.setCurrentEmployee(emp)
                                MPUtility.validateForForceClockedIn(emp.empID)
                            }
                        }
                    }
            }
        }
    }

    private fun startTimerService() {
        // Stops any running instance, then starts a new one 1500 ms later on the main thread.
        stopService(Intent(this, TimerService::class.java))
        Handler(Looper.getMainLooper()).postDelayed({
            val serviceIntent = Intent(this, TimerService::class.java)
            startService(serviceIntent)
        }, 1500)
    }

    /**
     * This method kills the application
     */
    private fun killApp() {
        // Waits 100 ms, logs, kills its own process, then calls exitProcess(0) if execution
        // continues.
        Thread {
            Thread.sleep(100)
            showLogs("onAppDestroyed", "killProcess")
            Process.killProcess(myPid())
            exitProcess(0)
        }.start()
    }

}
