/*
 * Shows a full-screen list of app environments so the user can switch between them. The stored
 * environment decides which row starts selected. Tapping a row stores the matching environment,
 * reapplies the base URL through MPSSOManager and closes the screen. Closing the dialog finishes
 * the activity without changing anything, and the screen stays on while it is open.
 */
package com.torsabex.charge.activity

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.commonui.dialog.MPCommonListDialogView
import com.torsabex.charge.helpers.CBEnums.MPAppEnvironment
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPSSOManager

class MPSettingsScreen : AppCompatActivity(), CommonListeners,
    MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    private var mainLayout: FrameLayout? = null
    private var contentView: MPCommonListDialogView? = null
    var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        prefs = Prefs(this)
        mainLayout = MPCommonUI.getActivityFrameLayoutCommonBackgroundView(this)
        // Any stored value other than sandbox or production selects row 2.
        val currentEnvironment = Prefs(MPGlobalCache.getGlobalContext()).currentEnvironment
        // Example: a stored PRODUCTION value selects row 1.
        val selectedIndex = when (currentEnvironment) {
            MPAppEnvironment.SANDBOX.rawValue -> 0
            MPAppEnvironment.PRODUCTION.rawValue -> 1
            else -> 2
        }
        // The row order of this string array must match the 0/1/2 mapping used here and in
        // onItemSelect.
        val dataList = resources.getStringArray(R.array.app_environment).toMutableList()
        val title = R.string.select_environment.localizedString()
        contentView =
            MPCommonListDialogView(
                dataList,
                title,
                selectedIndex,
                this,
                this,
                this
            )
        // The layout is attached before setFrameOfView runs, and contentView is built just above,
        // so both non-null assertions hold.
        setContentView(mainLayout!!)
        mainLayout?.addView(contentView!!)
        setFrameOfView()
    }

    /**
     * Maps rows back to environments (0 sandbox, 1 production, anything else development), the
     * reverse of the mapping in onCreate.
     */
    override fun onItemSelect(position: Int, text: String) {
        val environment = when (position) {
            0 -> MPAppEnvironment.SANDBOX.rawValue
            1 -> MPAppEnvironment.PRODUCTION.rawValue
            else -> {
                MPAppEnvironment.DEVELOPMENT.rawValue
            }
        }
        prefs?.currentEnvironment = environment
        // Must follow the prefs write so the base URL is chosen from the newly stored environment.
        MPSSOManager.setBaseURLByEnvironment()
        finish()
    }

    private fun setFrameOfView() {
        // The measured size is read before any layout pass has run, so it is usually 0 here; 0 is
        // also used if mainLayout is null.
        val width = mainLayout?.measuredWidth ?: 0
        val height = mainLayout?.measuredHeight ?: 0
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
        contentView?.setFrameOfActivityView()
    }

    /**
     * Leaves the stored environment unchanged.
     */
    override fun onCloseDialog() {
        finish()
    }

    override fun onNightModeChanged(mode: Int) {
        Log.d("Theme Changed", "Changed")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("Config Changed", "Changed")
    }
}
