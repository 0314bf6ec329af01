package com.torsabex.charge.views.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.ui.theme.ChargeTheme

class SettingsFragment(val openDrawer: () -> Unit) : Fragment() {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new ComposeView is built on every onCreateView. The openDrawer lambda is passed
        // straight through to SettingsView, which decides when it is invoked.
        val networkViews = ComposeView(requireContext())
        networkViews.setContent {
            ChargeTheme {
                MPCommonComposeUI.SettingsView(openDrawer)
            }
        }
        return networkViews
    }
}
