package com.torsabex.charge.utils

/** Enums and screen state of the charge app's drawer, invoice and cart screens. */
object ChargeEnums {

    /** Drawer screens; the order is the side menu's index order. */
    enum class DrawerAppScreen {
        NewCharge, CustomerManagement, PendingOrders, Reports, TransactionHistory, ItemCatalog, Invoice, Terminal, Settings
    }

    enum class InvoiceScreen(val rawValue: String) {
        NEW_INVOICE("newInvoice"), INVOICED("invoiced")
    }

    /** rawValue of the invoice screen shown last. */
    var currentActiveInvoiceScreen: String = InvoiceScreen.NEW_INVOICE.rawValue

    /** Cart layout of the cart rows: 0 for the charge cart, 1 for the invoice cart. */
    @get:JvmName("currentCartTypeValue")
    @set:JvmName("currentCartTypeValue")
    var currentCartType: Int = 0
    fun setCurrentCartType(type: Int) { currentCartType = type }
}
