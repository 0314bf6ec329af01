/*
 * Provides the fragment's view as a ComposeView built on the fragment's context; its content is
 * the ChargeTheme wrapper with nothing placed inside it, so the themed content area stays empty.
 */
package com.torsabex.charge.views.invoiceready

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torsabex.charge.ui.theme.ChargeTheme

class InvoiceReadyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                }
            }
        }


    }

}
