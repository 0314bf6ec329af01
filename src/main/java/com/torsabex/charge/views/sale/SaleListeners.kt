/*
 * Callbacks for sale-screen actions; only onDrawerClicked requires an implementation.
 */
package com.torsabex.charge.views.sale

import android.view.View

interface SaleListeners {
    fun onDrawerClicked()
    fun onCashDrawerClicker()  {}
    fun onPrintLastCheck(view: View) {}
}
