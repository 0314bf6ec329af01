/*
 * Base activity that sets up a full-screen window that keeps the screen on, passes itself to
 * screen-metric helpers on create, and watches mainLayout for keyboard changes on every resume.
 * Subclasses must assign mainLayout before onResume runs, because the layout listener reads it. It
 * also exposes the first visible fragment of its support fragment manager.
 */
package com.torsabex.charge.base

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torsabex.charge.R
import com.torsabex.charge.helpers.getDensity
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.getScaledDensity
import com.torsabex.charge.helpers.getXhdpi

@SuppressLint("Registered")
abstract class MPBaseScreen : AppCompatActivity() {

    /**
     * The JvmName on the property setter stops it from clashing with the explicit
     * setDisableBarCodeHandle below, which has the same JVM signature.
     */
    @set:JvmName("disableBarCodeHandleValue")
    var disableBarCodeHandle = false
    fun setDisableBarCodeHandle(value: Boolean) { disableBarCodeHandle = value }
    /**
     * Holds the runtime subclass's simple name, not MPBaseScreen.
     */
    protected val TAG = javaClass.simpleName
    var frameID: Int = 0

    lateinit var mainLayout: ConstraintLayout

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_QuanticPOS20)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        init()
    }

    /**
     * Observe keyboard opening or closing event
     */
    private fun observeKeyboard() {
        // Removing the prior listener keeps repeated resumes from stacking several listeners on
        // the same observer.
        keyboardListener?.let { mainLayout.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            mainLayout.getWindowVisibleDisplayFrame(r)
            val screenHeight = mainLayout.rootView.height

            // The part of the root view not covered by the visible frame is taken by the keypad.
            val keypadHeight = screenHeight - (r.bottom - r.top)
            // Example: a root height of 1920 and a visible frame from 0 to 1200 give 720, which is
            // above 400, so the keyboard counts as open; a gap of 400 or less counts as closed.
            if (keypadHeight > 400) {
                // keyboard is opened
                keyboardIsOpen()
            } else {
                // keyboard is closed
                keyboardIsClosed()
            }
        }.also { mainLayout.viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    private fun keyboardIsClosed() {

    }

    private fun keyboardIsOpen() {

    }

    /**
     * Passes the activity to the five helpers; any values they return are ignored here.
     */
    fun init() {
        getPhoneHeight(this)
        getPhoneWidth(this)
        getDensity(this)
        getScaledDensity(this)
        getXhdpi(this)
    }

    override fun onResume() {
        super.onResume()
        observeKeyboard()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns the first fragment in the manager's list order whose isVisible is true, or null when
     * none is visible.
     */
    fun getVisibleFragment(): Fragment? {
        val fragmentManager: FragmentManager = this.supportFragmentManager
        val fragments: List<Fragment> = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible) return fragment
        }
        return null
    }
}
