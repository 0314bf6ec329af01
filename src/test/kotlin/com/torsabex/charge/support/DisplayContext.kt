package com.torsabex.charge.support

import android.view.Display
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDisplay

/**
 * Robolectric's activity contexts are not associated with a display, so `Activity.display` throws there,
 * while on a device it gives the screen the activity is on: this shadow answers with the default display.
 */
@Implements(className = "android.app.ContextImpl")
class DisplayContext : ShadowContextImpl() {
    @Implementation
    fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}
