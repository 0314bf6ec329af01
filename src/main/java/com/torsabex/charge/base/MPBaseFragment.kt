package com.torsabex.charge.base

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.torsabex.charge.managers.MPDeviceLogManager

/** Base of the app's fragments: reports the fragment on screen to the device log. */
open class MPBaseFragment : Fragment() {
    open var mainLayout: ConstraintLayout? = null

    override fun onResume() {
        super.onResume()
        MPDeviceLogManager.setVisibleFragment(this)
    }
}
