/*
 * UI tests that pay a one-item order in cash, find it again through the drawer's transaction
 * history by its amount, and then refund it or recreate the dashboard around it.
 * paidOrderOpenedFromHistory is the shared path: it logs in, adds the line, pays, and optionally
 * closes the done screen. It then opens the drawer, searches the amount and opens the details,
 * returning the dashboard with the two-decimal amount string. Each step waits with
 * AppSession.idleUntil for the fragment or nodes expected next, so a Compose lookup runs only once
 * that screen is showing.
 */
package com.torsabex.charge.history

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.paymentdone.PaymentDoneFragment
import com.torsabex.charge.views.transactiondetails.TransactionDetailsFragment
import com.torsabex.charge.views.transactionhistory.TransactionHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/** Transaction history from the drawer: a paid order is found by its amount, opened, and refunded in full or in part. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransactionHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Pays a new order of one item at a price no other run is likely to have used, by cash, and opens it from the history. */
    private fun paidOrderOpenedFromHistory(closeDoneScreen: Boolean = false): Pair<MPDashScreen, String> {
        val dash = AppSession.loginToDashboard(compose)
        // The search matches the amount's plain number form (45.6 for 45.60): the last cent digit is not 0.
        val price = (4000 + Random.nextInt(600) * 10 + Random.nextInt(1, 10)) / 100.0
        // The price spans 40.01 to 99.99. For example, draws 123 and 4 give (4000 + 1230 + 4) /
        // 100 = 52.34. Locale.US keeps a dot as the separator, so the string matches the "$52.34"
        // row text whatever the device locale.
        val amount = String.format(Locale.US, "%.2f", price)
        MPAddOrderManager.addCartItemToCurrentCheck(CBCart().apply {
            // Tax 0 keeps the paid total equal to the price, so the history row shows exactly "$"
            // followed by amount.
            cartID = UUID.randomUUID().toString(); itemID = "I100"; name = "Espresso"; itemPrice = price; quantity = 1.0; taxPercent = 0.0
        })
        (dash.visibleFragment as NewChargeFragment).onCashClick()
        // onCashClick asks through a dialog, and the payment done screen is only awaited after its
        // Yes is clicked.
        Screens.clickInDialog("Yes")
        AppSession.idleUntil { dash.visibleFragment is PaymentDoneFragment }
        // Only the recreate test closes the done screen, then waits until another fragment has
        // replaced it.
        if (closeDoneScreen) {
            compose.onNodeWithText("Close").performClick()
            AppSession.idleUntil { dash.visibleFragment !is PaymentDoneFragment }
        }

        DashboardDrawerOpener(dash)()
        // The drawer must settle before its "Transactions" entry is clicked.
        AppSession.idle()
        compose.onNodeWithText("Transactions").performClick()
        AppSession.idleUntil { dash.visibleFragment is TransactionHistoryFragment }
        compose.waitForIdle()
        // The search box is the node that both takes text and shows "Search"; replacing its text
        // runs the search for the amount.
        compose.onNode(hasSetTextAction() and hasText("Search")).performTextReplacement(amount)
        AppSession.idleUntil { compose.onAllNodesWithText("$$amount").fetchSemanticsNodes().isNotEmpty() }
        // Several nodes may carry the amount, so the first one is opened.
        compose.onAllNodesWithText("$$amount")[0].performClick()
        AppSession.idleUntil { dash.visibleFragment is TransactionDetailsFragment }
        compose.waitForIdle()
        // The item name confirms that the opened details belong to the order just paid.
        compose.onNodeWithText("Espresso").assertExists()
        return dash to amount
    }

    @Test
    fun paidOrderIsFoundOpenedAndRefunded() {
        val (dash, amount) = paidOrderOpenedFromHistory()
        compose.onNodeWithText("Refund").performClick()
        Screens.clickInDialog("Full refund")
        AppSession.idleUntil { dash.visibleFragment is PaymentDoneFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Refund Complete").assertExists()
        // A full refund reports the whole paid amount as its total.
        compose.onNodeWithText("Total: $$amount").assertExists()
    }

    @Test
    fun openedOrderComesBackWhenTheDashboardIsRecreated() {
        val (_, amount) = paidOrderOpenedFromHistory(closeDoneScreen = true)
        val restored = AppSession.recreateDashboard()
        // The recreated dashboard reaches the details screen by itself, without any navigation in
        // this test.
        AppSession.idleUntil { restored.visibleFragment is TransactionDetailsFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Espresso").assertExists()
        // substring = true, since the amount can sit inside longer text such as a total label.
        compose.onAllNodesWithText("$$amount", substring = true).onFirst().assertExists()
    }

    @Test
    fun partialRefundTakesNoMoreThanWasPaid() {
        val (dash, amount) = paidOrderOpenedFromHistory()
        compose.onNodeWithText("Refund").performClick()
        Screens.clickInDialog("Partial")
        // The pad keys cents: 1, 0, 0, 0 make $10.00; one more 0 ($100.00) is over the amount paid.
        listOf("1", "0", "0", "0", "0").forEach { Screens.clickInDialog(it) }
        // The toast quotes the amount without a dollar sign. Because the price is at least 40.01
        // and at most 99.99, 10.00 always fits and 100.00 never does.
        assertEquals("Cannot enter more than $amount", Screens.lastToast())
        // Done submits what the pad holds, and the refund then ends on the done screen.
        Screens.clickInDialog("Done")
        AppSession.idleUntil { dash.visibleFragment is PaymentDoneFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Refund Complete").assertExists()
    }
}
