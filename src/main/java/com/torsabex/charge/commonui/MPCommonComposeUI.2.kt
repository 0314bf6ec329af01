package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torsabex.charge.helpers.DemoInvoiceItemsData
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.utils.MPTheme

/**
 * Shared composables live in the companion object, so callers use
 * MPCommonComposeUI.SettingsView(...) without creating an instance.
 */
class MPCommonComposeUI {
    companion object {
        
        @Composable
        fun SettingsView(openDrawer: () -> Unit) {
            // Fills the whole screen with the theme white so nothing beneath shows through, and
            // stacks its children from the top-left.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color(MPTheme.whiteColor)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // openDrawer is only passed on to the top bar; this view never calls it itself.
                MenuTopBar(title = "Settings", openDrawer = openDrawer)
            }
        }

        /**
         * Invoice Super Item View
         * */
        @Composable
        fun InvoiceSuperItem(
            demoData: DemoSuperInvoiceItemData,
            onClick: OnItemClickListener,
            demoInvoice: List<DemoInvoiceItemsData>
        ) {
            Surface(Modifier.fillMaxWidth().wrapContentHeight()) {

            }
        }

    }
}
