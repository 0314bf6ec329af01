package com.torsabex.charge.views.paymentdone

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.torsabex.charge.commonui.MPCommonComposeUI3

// Composable content for the bottom sheet dialog
@Composable
fun PaymentDoneDialogContent() {
    MPCommonComposeUI3.PaymentDoneBottomSheetsDialog()
}

// Composable for the theme wrapper
@Composable
fun PaymentDoneDialogTheme() {
    // MaterialTheme supplies the default colors and typography to the sheet's Material components.
    MaterialTheme {
        PaymentDoneDialogContent()
    }
}
