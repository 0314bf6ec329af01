/*
 * Hosts the Compose report screen inside a Fragment, themed by ChargeTheme. The openDrawer
 * callback is passed to the report view and does nothing by default.
 */
package com.torsabex.charge.views.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torsabex.charge.commonui.MPCommonComposeUI7
import com.torsabex.charge.ui.theme.ChargeTheme

class ReportsFragment(val openDrawer: () -> Unit = {}) :
    Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on each onCreateView.
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    MPCommonComposeUI7.ReportView(openDrawer)
                }
            }
        }
    }
}
