/*
 * Full-screen translucent dialog base that closes itself on a "move_pin_screen" broadcast and
 * counts every key or touch as user activity. It creates and registers a receiver when the window
 * attaches and unregisters it when the window detaches, so the receiver lasts only as long as the
 * dialog's window. Each dispatched event zeroes the shared Constants.screenInactivity before
 * normal handling.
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

open class MPBaseFullDialog(private val ctx: Context) :
    Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Non-null only between attach and detach, and detach checks it to decide whether there is
     * anything to unregister.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBroadCastReceiver()
    }

    private fun initBroadCastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                dismiss()
            }
        }

        // Registered on each attach, so every shown instance dismisses itself when a
        // "move_pin_screen" broadcast arrives.
        val filter = IntentFilter("move_pin_screen")
        // From API 33 the three-argument overload carries an export flag, and exported lets
        // broadcasts from other apps reach this receiver too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(broadcastReceiver!!, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx.registerReceiver(broadcastReceiver!!, filter)
        }
    }

    override fun onDetachedFromWindow() {
        broadcastReceiver?.let {
            ctx.unregisterReceiver(broadcastReceiver)
        }
        broadcastReceiver = null
        super.onDetachedFromWindow()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        showLogs("onUserInteraction", "dispatchTouchEvent")
        // Resetting before super counts the event even if the dialog consumes it.
        Constants.screenInactivity = 0
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        showLogs("onUserInteraction", "dispatchTouchEvent")
        Constants.screenInactivity = 0
        return super.dispatchTouchEvent(ev)
    }

}
