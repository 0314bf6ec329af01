/*
 * Relays connection state changes from a MagTek MTSCRA reader to the given callBack. The init
 * block gives MTSCRA a Handler whose inner callback reads each message and forwards state updates
 * through onDeviceConnectionStateChanged.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import android.os.Handler
import android.os.Message
import com.magtek.mobile.android.mtlib.MTConnectionState
import com.magtek.mobile.android.mtlib.MTSCRA

class MPMagtelConnectionObserver(private val ctx: Context, private val callBack: ((MTConnectionState) -> Unit)) {

    val mScra: MTSCRA
    private val m_scraHandler: Handler

    init {
        // Handler(Callback) binds to the constructing thread's Looper, so this must run on a
        // Looper thread, and MTSCRA needs the handler before it is built.
        m_scraHandler = Handler(SCRAHandlerCallback())
        mScra = MTSCRA(ctx, m_scraHandler)
    }

    inner class SCRAHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            try {
                when (msg.what) {
                    // message type 0 carries the new connection state
                    0 -> onDeviceConnectionStateChanged(msg.obj as MTConnectionState)
                    else -> {
                    }
                }
            } catch (ex: Exception) {

            }
            // Returning true marks every message as handled, even one whose obj cast failed.
            return true
        }
    }

    fun onDeviceConnectionStateChanged(deviceState: MTConnectionState) {
        callBack(deviceState)
    }

}
