/*
 * Checks under Robolectric that the app's resources resolve by the ids in R: a string, a theme and
 * its attributes, a font, an animation and a custom attribute. getResourceName shows that each id
 * points to the expected package, type and entry. The themed attribute reads show that the style's
 * values load, not only its name.
 */
package com.torsabex.charge

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's resources load under the ids that the hand-written R.java gives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun stringAndThemeResolveUnderTheGivenIds() {
        assertEquals("com.torsabex.charge:string/app_name", context.resources.getResourceName(R.string.app_name))
        assertEquals("Charge", context.getString(R.string.app_name))
        assertEquals("com.torsabex.charge:style/Theme.QuanticPOS20", context.resources.getResourceName(R.style.Theme_QuanticPOS20))
        val themed = ContextThemeWrapper(context, R.style.Theme_QuanticPOS20)
        // The array order fixes the indexes read below: 0 is windowFullscreen and 1 is
        // colorPrimary.
        val attrs = themed.obtainStyledAttributes(intArrayOf(android.R.attr.windowFullscreen, com.google.android.material.R.attr.colorPrimary))
        // A default of false means this passes only if the theme sets windowFullscreen to true.
        assertEquals(true, attrs.getBoolean(0, false))
        assertEquals(0xFF0051C2.toInt(), attrs.getColor(1, 0))
        // Returns the TypedArray once both values are read.
        attrs.recycle()
        assertNotNull(context.resources.getFont(R.font.geist_regular))
        assertEquals("com.torsabex.charge:anim/fade_in", context.resources.getResourceName(R.anim.fade_in))
        assertEquals("com.torsabex.charge:attr/sb_checked", context.resources.getResourceName(R.attr.sb_checked))
    }
}
