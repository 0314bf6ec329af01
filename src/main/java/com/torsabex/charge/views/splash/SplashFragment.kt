/*
 * Builds the splash screen in code as a ComposeView instead of inflating a layout, so the whole
 * screen is drawn by Compose under the app theme.
 */
package com.torsabex.charge.views.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.ui.theme.ChargeTheme

/**
 * Splash fragment that shows [MPCommonComposeUI.SplashView] inside [ChargeTheme].
 */
class SplashFragment : MPBaseFragment(), LoginListener {

    /**
     * Returns a new ComposeView on each call; setContent only stores the composition, which runs
     * once the view is attached to a window.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    MPCommonComposeUI.SplashView()
                }
            }
        }
}
