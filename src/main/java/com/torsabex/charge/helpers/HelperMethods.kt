package com.torsabex.charge.helpers

import android.util.Log

/** Debug logging of the address sheets. */
object HelperMethods {
    fun log(message: String) {
        Log.d("HelperMethods", message)
    }
}
