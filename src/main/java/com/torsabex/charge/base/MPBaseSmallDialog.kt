/*
 * Default-themed dialog base with the same behavior as the full-screen one: while attached it
 * dismisses itself on a "move_pin_screen" broadcast, and it treats each key or touch event as user
 * activity by zeroing Constants.screenInactivity. Registration happens on attach and
 * unregistration on detach, so the receiver lives only as long as the dialog's window.
 */
package com.torsabex.charge.base

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.showLogs

open class MPBaseSmallDialog(private val ctx: Context) : Dialog(ctx) {

    private var broadcastReceiver: BroadcastReceiver? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBroadCastReceiver()
    }

    /**
     * Each attach builds a new receiver, which the next detach releases.
     */
    private fun initBroadCastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                dismiss()
            }
        }

        val filter = IntentFilter("move_pin_screen")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(broadcastReceiver!!, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx.registerReceiver(broadcastReceiver!!, filter)
        }
    }

    override fun onDetachedFromWindow() {
        // The null check skips unregistering when no receiver was registered.
        broadcastReceiver?.let {
            ctx.unregisterReceiver(broadcastReceiver)
        }
        broadcastReceiver = null
        super.onDetachedFromWindow()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        showLogs("onUserInteraction", "dispatchTouchEvent")
        Constants.screenInactivity = 0
        return super.dispatchKeyEvent(event)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        showLogs("onUserInteraction", "dispatchTouchEvent")
        // Resetting before super counts the event even when a child view consumes it.
        Constants.screenInactivity = 0
        return super.dispatchTouchEvent(ev)
    }
}
