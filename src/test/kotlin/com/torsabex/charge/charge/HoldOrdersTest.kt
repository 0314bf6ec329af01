/*
 * Takes one order through hold, resume and delete, checking both the screen and the stored order
 * at each step. The test assigns screen first, and both helpers read it, so they may only run
 * after that. holdCurrentOrder runs twice. The first time it parks the order; the second time it
 * parks it again after Pay has made it current, so its row can be found and deleted. pendingRow
 * narrows the list by search and matches a row by ref number and total together.
 */
package com.torsabex.charge.charge

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.amount.MPAmountDialog
import com.torsabex.charge.dialogs.smallcomfirmation.MPSmallConfirmDialog
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.pendingorders.PendingOrdersFragment
import com.torsabex.charge.views.transactiondetails.TransactionDetailsFragment
import kotlin.math.abs
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Hold: asking for a new order on the charge screen keeps the current one open; the Pending
 * Orders screen lists it, its Pay button brings it back to the charge screen, its Delete removes it.
 * The order gets a price of its own so it is told apart from the orders other runs leave.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class HoldOrdersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var screen: ChargeScreen

    /**
     * Choosing New Charge while an order is in progress asks first, and Yes parks the order; after
     * that the test expects no current order. settle follows because tapIn only idles the app, not
     * Compose.
     */
    private fun holdCurrentOrder() {
        screen.drawer("New Charge")
        val ask = screen.dialog(MPSmallConfirmDialog::class.java)
        assertTrue(screen.textsOf(ask).contains("Do you want to start a new order?"))
        screen.tapIn(ask, "Yes")
        screen.settle()
    }

    /**
     * Opens Pending Orders, searches for the order's ref number (other runs add orders too) and
     * returns the matcher of its row (ref number and total).
     */
    private fun pendingRow(order: CBOrder): SemanticsMatcher {
        screen.drawer("Pending orders")
        AppSession.idleUntil { screen.dash.visibleFragment is PendingOrdersFragment }
        screen.typeInLastField(order.refNumber!!)
        // Both texts must be on one node, so a row of another order that shares only the total or
        // only the ref number does not match.
        val row = hasText("#" + order.refNumber) and hasText(order.total!!.getAmountWithCurrency())
        AppSession.idleUntil { compose.onAllNodes(row).fetchSemanticsNodes().isNotEmpty() }
        return row
    }

    @Test
    fun heldOrderIsListedResumedAndDeleted() {
        screen = ChargeScreen(compose).start()
        screen.addFromCatalog("Coffee", "Espresso")
        screen.cart()
        // nextInt's upper bound is exclusive, so this is always four digits, tapped one key at a
        // time: 1234 becomes the keys 1, 2, 3 and 4.
        val cents = Random.nextInt(1000, 9999)
        screen.tap("edit n")
        screen.tapIn(screen.dialog(MPAmountDialog::class.java), "Clear", *cents.toString().map { it.toString() }.toTypedArray(), "Apply")
        screen.settle()
        // Taken now because holding clears the current order.
        val orderID = MPAddOrderManager.currentOrder!!.orderID

        holdCurrentOrder()
        assertNull(MPAddOrderManager.currentOrder)
        val held = CouchbaseDBHelper.getOrderByOrderID(orderID, "L100")!!
        // The typed amount plus 8.25 % tax, rounded: 1234 gives 12.34 × 1.0825 = 13.358…, stored
        // as 13.36.
        assertEquals((cents / 100.0 * 1.0825).roundTo2Decimal(), held.total!!, 0.001)
        assertEquals(0, held.isClosed)

        compose.onNode(pendingRow(held)).performClick()
        AppSession.idleUntil { screen.dash.visibleFragment is TransactionDetailsFragment }
        screen.settle()
        // Pay on the order's details makes the held order current again on the charge screen,
        // which the ID and total checks below confirm.
        screen.tap("Pay")
        AppSession.idleUntil { screen.dash.visibleFragment is NewChargeFragment }
        screen.settle()
        assertEquals(orderID, MPAddOrderManager.currentOrder?.orderID)
        assertTrue(screen.shows(held.total!!.getAmountWithCurrency()))

        holdCurrentOrder()
        val rowMatcher = pendingRow(held)
        val row = compose.onNode(rowMatcher).fetchSemanticsNode()
        // Every listed row has a Delete with the same text, so this takes the one whose vertical
        // centre is within 2 px of the row's centre; first throws if none lines up.
        val delete = compose.onAllNodes(hasText("Delete")).fetchSemanticsNodes()
            .first { abs(it.boundsInRoot.center.y - row.boundsInRoot.center.y) < 2f }
        compose.onNode(SemanticsMatcher("Delete of the row") { it.id == delete.id }).performClick()
        val ask = screen.dialog(MPSmallConfirmDialog::class.java)
        assertTrue(screen.textsOf(ask).contains("Do you want to delete this order?"))
        // This confirmation's button is labelled Delete, not Yes.
        screen.tapIn(ask, "Delete")
        AppSession.idleUntil { compose.onAllNodes(rowMatcher).fetchSemanticsNodes().isEmpty() }
        // The row leaving the list is not enough; the order's document must be gone too.
        assertNull(CouchbaseDBHelper.getOrderByOrderID(orderID, "L100"))
    }
}
