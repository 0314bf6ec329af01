/*
 * Composable lambda that renders the fragment's invoice bottom sheets by delegating to its
 * InvoiceBottomSheetsView.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.Composable

class OnCreateViewBottomSheets(
    private val fragment: MPInvoiceAddEditFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        fragment.InvoiceBottomSheetsView()
    }
}
