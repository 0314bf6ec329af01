package com.torsabex.charge.charge

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.cashchange.MPCashChangeDialog
import com.torsabex.charge.dialogs.cashdiscount.MPCashDiscountDialog
import com.torsabex.charge.dialogs.modifier.dialog.MPModifierDialog
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.support.AppSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The cart adds up to what the order holds and what is charged: each keypad amount is a line of its
 * own (the location's quick-sale item); a keypad line and two catalog lines at 8.25 % tax, an amount
 * and then a percent order discount; then cash at the location's cash price (4 % off, switched on)
 * with nothing tendered. The cash-price settings are changed in the local database only, with sync stopped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CartTotalsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        MPConfigurationManager.flushAllConfiguration()
        MPLocationManager.locationObject?.cashDiscount = null
        AppSession.close()
    }

    private fun savedOrder(orderID: String = MPAddOrderManager.currentOrder!!.orderID) = CouchbaseDBHelper.getOrderByOrderID(orderID, "L100")!!

    /** The saved order's discount, tax and total, and the cart's discount, tax and balance rows. */
    private fun assertCartShowsTheOrder(screen: ChargeScreen, discount: String, tax: String, total: String) {
        val order = savedOrder()
        assertEquals(listOf(discount, tax, total), listOf(order.totalDiscount, order.tax, order.total).map { "$%.2f".format(it) })
        val rows = screen.cartRows()
        assertEquals(rows.toString(), listOf(discount, tax, total),
            listOf(rows.entries.single { it.key.startsWith("Discount") }.value, rows["Tax (8.25%)"], rows["Balance due"]))
    }

    @Test
    fun eachKeypadAmountAddsItsOwnQuickSaleLine() {
        val screen = ChargeScreen(compose).start()
        listOf("7", "7", "7", "add", "2", "2", "2", "add").forEach { screen.tap(it) }
        screen.cart()
        assertEquals(2, compose.onAllNodesWithText("Quick Sale").fetchSemanticsNodes().size)
        val order = savedOrder()
        assertEquals(listOf(7.77, 2.22), order.checkList!!.single().cartList!!.map { it.itemPrice })
        // 8.25 % of 7.77 and of 2.22 is 0.64 and 0.18.
        assertEquals(10.81, order.total!!, 0.001)
        assertEquals("$10.81", screen.cartRows()["Balance due"])
    }

    @Test
    fun cartShowsWhatTheOrderHoldsAndCashPaysTheCashPriceShown() {
        val screen = ChargeScreen(compose).start()
        LocalDocuments.stopSync()
        LocalDocuments.save("location:L100", mapOf("cashDiscount" to mapOf("label" to "Cash price", "percent" to 4.0)))
        MPLocationManager.refreshLocationDocument()
        MPConfigurationManager.updateLocationConfiguration("L100", "CFG102", "1")

        listOf("7", "5", "1", "add").forEach { screen.tap(it) }
        screen.addFromCatalog("Coffee", "Espresso")
        screen.tap("Latte")
        screen.tapIn(screen.dialog(MPModifierDialog::class.java), "Whole", "Add")
        screen.cart()
        assertTrue(screen.shows("Quick Sale"))

        screen.tap("Add Discount")
        screen.tap("Amount $")
        screen.typeDiscount("3")
        screen.tap("Apply")
        // 7.51, 2.50 and 3.75 take 1.63, 0.55 and 0.82 of the 3.00; 8.25 % of the 10.76 left is 0.888.
        assertCartShowsTheOrder(screen, "$3.00", "$0.89", "$11.65")

        screen.tap("Add Discount")
        screen.tap("REMOVE")
        screen.tap("Discount %")
        screen.typeDiscount("15")
        screen.tap("Apply")
        // 15 % of 13.76 is 2.064 (1.13 + 0.38 + 0.56 line by line); 8.25 % of the 11.70 left is 0.965.
        assertCartShowsTheOrder(screen, "$2.06", "$0.97", "$12.67")

        val orderID = MPAddOrderManager.currentOrder!!.orderID
        screen.tap("Charge", index = 0)
        screen.tap("Cash")
        val offer = screen.dialog(MPCashDiscountDialog::class.java)
        assertTrue(screen.textsOf(offer).toString(), screen.textsOf(offer).contains("Pay $12.16 instead of $12.67 with the cash discount?"))
        screen.tapIn(offer, "Apply")
        screen.settle()
        assertTrue(screen.shows("Payment Complete"))
        assertFalse(ShadowDialog.getShownDialogs().any { it is MPCashChangeDialog })
        val paid = savedOrder(orderID)
        assertEquals(listOf(12.16, 12.16, 0.0), listOf(paid.total, paid.paidAmount, paid.balanceAmount))
        val cash = CouchbaseDBHelper.getPaymentDocumentByOrderID(paid.orderID, paid.locationID, paid.checkList!!.single().checkID)!!.transactionList!!.single()
        assertEquals(listOf(12.16, 0.0), listOf(cash.paidAmount, cash.changeAmount))
    }
}
