/*
 * Forwards a click only if more than 1000 ms of uptime have passed since the last forwarded click;
 * the first click always passes.
 */
package com.torsabex.charge.callbacks

import android.os.SystemClock
import android.view.View

import com.torsabex.charge.helpers.showLogs

class OnSingleClickListener(
    val singleClick : (View?) -> Unit)
    : View.OnClickListener {
    private val MIN_CLICK_INTERVAL = 1000
    private var mLastClickTime: Long = 0

    override fun onClick(v: View?) {
        showLogs("onSingleClick", "0")

        val currentClickTime = SystemClock.uptimeMillis()
        val lastClickTime = mLastClickTime

        // Ignore clicks that follow the previous accepted click too closely
        if (lastClickTime != 0L && currentClickTime - lastClickTime <= MIN_CLICK_INTERVAL) return

        showLogs("onSingleClick", "1")

        // Only accepted clicks reset the window: after a click at T, a tap at T+800 is dropped and
        // one at T+1200 passes.
        mLastClickTime = currentClickTime
        singleClick(v)
    }

}
