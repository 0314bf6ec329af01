package com.torsabex.charge.history

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.charge.ChargeScreen
import com.torsabex.charge.commonui.dialog.MPCommonListDialog
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.paymentlink.MPPaymentLinkDialog
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.invoicedetail.InvoiceDetailFragment
import com.torsabex.charge.views.customer.CustomerFragment
import com.torsabex.charge.views.customerdetails.CustomerDetailsFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.invoicelist.InvoiceListFragment
import com.torsabex.charge.views.newinvoice.MPInvoiceAddEditFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Invoices: a new one is made for a customer or from the side menu's list (the customer picked on sending),
 * or on the charge screen, e-mailed and sent as a payment link (the server's outbox records them) and listed
 * with its due date; paid in cash, with the payment confirmation sent; an empty one is refused.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InvoiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // The app's current order outlives a test; the next one starts without it.
        MPAddOrderManager.removeCurrentOrder(true)
        AppSession.close()
    }

    private fun outboxEntries(orderID: String, kind: String) =
        AppSession.outbox.takeIf { it.exists() }?.readLines().orEmpty().filter { it.contains(orderID) }
            .map { JsonParser.parseString(it).asJsonObject }.filter { it.get("kind")?.asString == kind }

    private fun sentInvoices(orderID: String) =
        outboxEntries(orderID, "invoice")
            .filter { !it.has("subject") } // the invoice itself, not a payment confirmation

    /** A new invoice from the Invoices tab of a customer's details (Customer management in the drawer). */
    private fun openNewInvoice(): MPDashScreen {
        val dash = AppSession.loginToDashboard(compose)
        DashboardDrawerOpener(dash)()
        AppSession.idle()
        compose.onNodeWithText("Customer management").performClick()
        pickJaneDoe { dash.visibleFragment is CustomerManagementFragment }
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        compose.onNode(hasText("Invoices") and hasAnySibling(hasText("Overview"))).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("New").performClick()
        AppSession.idleUntil { dash.visibleFragment is MPInvoiceAddEditFragment }
        compose.waitForIdle()
        return dash
    }

    /** Opens the side menu's Invoices list. */
    private fun openInvoicesList(dash: MPDashScreen) {
        DashboardDrawerOpener(dash)()
        AppSession.idle()
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Customer management"))).performScrollToNode(hasText("Invoices"))
        compose.onNodeWithText("Invoices").performClick()
        AppSession.idleUntil { dash.visibleFragment is InvoiceListFragment }
        compose.waitForIdle()
    }

    /** Picks Jane Doe on a customer list, once [listShown]. */
    private fun pickJaneDoe(listShown: () -> Boolean) {
        AppSession.idleUntil(done = listShown)
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Search customer")).performTextReplacement("Jane")
        AppSession.idleUntil { compose.onAllNodes(hasText("Jane Doe")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Jane Doe").performClick()
    }

    /** Adds an Espresso from the form's "Add Items" sheet and picks 15 days net terms; returns the order. */
    private fun addEspressoWithNetTerms(): CBOrder {
        compose.onNodeWithText("Add Items").performClick()
        compose.waitForIdle()
        AppSession.idleUntil { compose.onAllNodes(hasText("Espresso")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Espresso").performClick()
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Select Net Terms").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("15").performClick()
        return MPAddOrderManager.currentOrder!!
    }

    /** Confirms "Send Invoice"; returns once the invoice's detail screen shows and the server holds the order. */
    private fun sendInvoice(dash: MPDashScreen, orderID: String) {
        compose.onNodeWithText("Send Invoice").performClick()
        Screens.clickInDialog("Yes")
        AppSession.idleUntil { dash.visibleFragment is InvoiceDetailFragment }
        // The server sends only orders it holds, as it holds them; the sync pushes the invoiced order within seconds.
        AppSession.idleUntil { Screens.serverHoldsOrder(orderID) }
        compose.waitForIdle()
    }

    /** E-mails the invoice shown to the customer's address (the form starts with it); returns what the server sent. */
    private fun emailInvoice(orderID: String): JsonObject {
        compose.onNode(hasText("Email") and hasClickAction() and !hasSetTextAction()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Send Email").performClick()
        AppSession.idleUntil { Screens.lastToast() == "Invoice sent" }
        return sentInvoices(orderID).single()
    }

    @Test
    fun invoiceForACustomerIsSent() {
        val dash = openNewInvoice()
        val orderID = addEspressoWithNetTerms().orderID
        compose.onNodeWithText("Jane Doe").assertExists()

        sendInvoice(dash, orderID)
        val sent = emailInvoice(orderID)
        assertEquals("jane.doe@customers.example", sent.get("to").asString)
        assertTrue(sent.get("body").asString.contains("<td>Espresso</td><td>1</td>"))

        // Back on the customer's details, the Invoices tab lists the new invoice.
        val ref = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)!!.refNumber
        dash.onBackPressedDispatcher.onBackPressed()
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        compose.onNode(hasText("Invoices") and hasAnySibling(hasText("Overview"))).performClick()
        AppSession.idleUntil { compose.onAllNodes(hasText("#$ref")).fetchSemanticsNodes().isNotEmpty() }
        // Its row shows the invoice's amount.
        val total = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)!!.total!!.getAmountWithCurrency()
        assertTrue(compose.onAllNodes(hasText(total)).fetchSemanticsNodes().isNotEmpty())
    }

    /**
     * From the side menu's Invoices list: "+" on a line shows the new totals, "Send Invoice" without a customer
     * asks for one, and after the pick the invoice goes out with its lines; the list shows it on its next visit.
     */
    @Test
    fun invoiceFromTheInvoicesListGoesOutAfterTheCustomerPick() {
        val dash = AppSession.loginToDashboard(compose)
        openInvoicesList(dash)
        compose.onNodeWithText("NEW").performClick()
        AppSession.idleUntil { dash.visibleFragment is MPInvoiceAddEditFragment }
        compose.waitForIdle()
        val order = addEspressoWithNetTerms()
        val single = order.total!!
        compose.onNodeWithText("+").performClick()
        compose.waitForIdle()
        assertTrue(order.total!! > single)
        compose.onNodeWithText(order.total!!.getAmountWithCurrency()).assertExists()

        compose.onNodeWithText("Send Invoice").performClick()
        pickJaneDoe { dash.visibleFragment is CustomerFragment }
        sendInvoice(dash, order.orderID)
        val sent = emailInvoice(order.orderID)
        assertEquals("jane.doe@customers.example", sent.get("to").asString)
        assertTrue(sent.get("body").asString.contains("<td>Espresso</td><td>2</td>"))

        // The e-mail went back to the form; back again is the Invoices list, which shows the invoice. Its
        // groups are Compose state, seen by the screen as they change only when they change on the main
        // thread; this harness hands on changes made elsewhere too, so the test also watches where.
        val changedOffMain = AtomicBoolean()
        val watch = Snapshot.registerGlobalWriteObserver { state ->
            val groups = dash.supportFragmentManager.fragments.filterIsInstance<InvoiceListFragment>().firstOrNull()?.orders
            if (state === groups && Looper.myLooper() != Looper.getMainLooper()) changedOffMain.set(true)
        }
        try {
            dash.onBackPressedDispatcher.onBackPressed()
            AppSession.idleUntil { dash.visibleFragment is InvoiceListFragment }
            val ref = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.locationID)!!.refNumber
            AppSession.idleUntil { (dash.visibleFragment as InvoiceListFragment).orders.isNotEmpty() }
            compose.waitForIdle()
            assertTrue(compose.onAllNodes(hasText("#$ref") and hasText(order.total!!.getAmountWithCurrency())).fetchSemanticsNodes().isNotEmpty())
            assertFalse(changedOffMain.get())
        } finally {
            watch.dispose()
        }
    }

    /** The payment link of an invoice just sent carries the invoice's amount, and the server sends it. */
    @Test
    fun paymentLinkOfASentInvoiceCarriesItsAmount() {
        val dash = openNewInvoice()
        val orderID = addEspressoWithNetTerms().orderID
        sendInvoice(dash, orderID)
        compose.onNodeWithText("Pay").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("QR Code")[0].performClick()
        val screen = ChargeScreen(compose)
        val dialog = screen.dialog(MPPaymentLinkDialog::class.java)
        val total = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)!!.total!!
        assertTrue(screen.textsOf(dialog).toString(), screen.textsOf(dialog).contains("Amount: " + total.getAmountWithCurrency()))
        screen.typeIn(dialog, "5550109999")
        screen.tapIn(dialog, "Send")
        AppSession.idleUntil { outboxEntries(orderID, "paymentLink").isNotEmpty() }
        assertEquals(total, outboxEntries(orderID, "paymentLink").first().get("amount").asDouble, 0.001)
    }

    /** Making an invoice sends no payment confirmation; paying it in cash on its detail screen sends one. */
    @Test
    fun paymentConfirmationGoesOutWhenTheInvoiceIsPaid() {
        val confirmations = { AppSession.stubsFile("requests.log").readLines().count { it.endsWith(" /apis/sendconfirmation") } }
        val dash = openNewInvoice()
        val before = confirmations()
        val orderID = addEspressoWithNetTerms().orderID
        sendInvoice(dash, orderID)
        assertEquals(before, confirmations())

        compose.onNodeWithText("Pay").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("Cash")[0].performClick()
        compose.waitForIdle() // the sheet closes before the payment starts
        Screens.clickInDialog("Yes")
        AppSession.idleUntil(20_000) { outboxEntries(orderID, "invoice").any { it.has("subject") } }
        val sent = outboxEntries(orderID, "invoice").single { it.has("subject") }
        assertEquals(listOf("Payment received", "jane.doe@customers.example"), listOf(sent.get("subject").asString, sent.get("to").asString))
        // It shows the amount paid, and nothing left to pay.
        val total = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)!!.total!!
        val body = sent.get("body").asString
        assertTrue(body, body.contains("Paid " + "%.2f".format(Locale.US, total)) && body.contains("Balance 0.00"))
    }

    /** "Generate Invoice" on the charge screen with 15 days net terms: it falls due 15 days on, and is listed so. */
    @Test
    fun invoiceGeneratedOnTheChargeScreenFallsDueAfterItsNetTerms() {
        val screen = ChargeScreen(compose).start()
        screen.addFromCatalog("Coffee", "Espresso")
        val orderID = MPAddOrderManager.currentOrder!!.orderID
        screen.tap("Charge", index = 0)
        screen.tap("Generate Invoice")
        pickJaneDoe { screen.dash.visibleFragment is CustomerFragment }
        screen.tapIn(screen.dialog(MPCommonListDialog::class.java), "15")
        Screens.clickInDialog("Yes")
        AppSession.idleUntil { screen.dash.visibleFragment is InvoiceDetailFragment }

        val order = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)!!
        assertEquals(15, order.netTerm)
        openInvoicesList(screen.dash)
        AppSession.idleUntil { compose.onAllNodes(hasText("#${order.refNumber}")).fetchSemanticsNodes().isNotEmpty() }
        val due = MPUtility.getDateTimeByFormat(order.dateCreated!!.toLong() + TimeUnit.DAYS.toMillis(15), "dd-MM-yyyy")
        compose.onNode(hasText("#${order.refNumber}") and hasText("Due Date: $due") and !hasText("OVERDUE", substring = true)).assertExists()
    }

    @Test
    fun anEmptyInvoiceIsNotSent() {
        openNewInvoice()
        val orderID = MPAddOrderManager.currentOrder?.orderID
        compose.onNodeWithText("Send Invoice").performClick()
        assertEquals("Please add some items to pay", Screens.lastToast())
        if (orderID != null) assertTrue(sentInvoices(orderID).isEmpty())
    }
}
