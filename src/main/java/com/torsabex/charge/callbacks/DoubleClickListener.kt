package com.torsabex.charge.callbacks

import android.view.View

class DoubleClickListener(private val callback: (View?) -> Unit): View.OnClickListener {

    private var counter = 0

    private var isRunning = false

    private val resetInTime = 500 // Click counter is reset to 0 if you don't click again within 500 milliseconds

    /**
     * The first click opens a 500 ms window, and only a second click inside it, while counter is
     * 1, calls callback.
     */
    @Synchronized
    override fun onClick(v: View?) {
        // You will handle it if currently in double click status
        if (isRunning && counter == 1) {
            callback(v)
        }

        ++counter

        if (!isRunning) {
            isRunning = true

            // The window is timed from the first click, not the last, so a third quick click is
            // ignored.
            Thread {
                try {
                    Thread.sleep(resetInTime.toLong())
                    synchronized(this@DoubleClickListener) {
                        isRunning = false
                        counter = 0
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
        }
    }
}
