package com.torsabex.charge.history

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonParser
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.invoicedetail.InvoiceDetailFragment
import com.torsabex.charge.views.customerdetails.CustomerDetailsFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.newinvoice.MPInvoiceAddEditFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Invoices of a customer: a new one is made, e-mailed (the server's outbox records it) and listed; an empty one is refused. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InvoiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val outbox = File("/tmp/charge-stubs/outbox.jsonl")

    private fun sentInvoices(orderID: String) =
        outbox.takeIf { it.exists() }?.readLines().orEmpty().filter { it.contains(orderID) }
            .map { JsonParser.parseString(it).asJsonObject }.filter { it.get("kind")?.asString == "invoice" }
            .filter { !it.has("subject") } // the invoice itself, not the confirmation the app may send once the order is synced

    /** A new invoice from the Invoices tab of a customer's details (Customer management in the drawer). */
    private fun openNewInvoice(): MPDashScreen {
        val dash = AppSession.loginToDashboard(compose)
        DashboardDrawerOpener(dash)()
        AppSession.idle()
        compose.onNodeWithText("Customer management").performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerManagementFragment }
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Search customer")).performTextReplacement("Jane")
        AppSession.idleUntil { compose.onAllNodes(hasText("Jane Doe")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Jane Doe").performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        compose.onNode(hasText("Invoices") and hasAnySibling(hasText("Overview"))).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("New").performClick()
        AppSession.idleUntil { dash.visibleFragment is MPInvoiceAddEditFragment }
        compose.waitForIdle()
        return dash
    }

    @Test
    fun invoiceForACustomerIsSent() {
        val dash = openNewInvoice()
        compose.onNodeWithText("Add Items").performClick()
        compose.waitForIdle()
        AppSession.idleUntil { compose.onAllNodes(hasText("Espresso")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Espresso").performClick()
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Jane Doe").assertExists()
        compose.onNodeWithText("Select Net Terms").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("15").performClick()
        val orderID = MPAddOrderManager.currentOrder!!.orderID

        compose.onNodeWithText("Send Invoice").performClick()
        Screens.clickInDialog("Yes")
        AppSession.idleUntil { dash.visibleFragment is InvoiceDetailFragment }
        // The server sends only orders it holds; the sync pushes the invoiced order within seconds.
        AppSession.idleUntil { Screens.serverHoldsOrder(orderID) }
        compose.waitForIdle()
        // The e-mail form starts with the customer's address.
        compose.onNode(hasText("Email") and hasClickAction() and !hasSetTextAction()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Send Email").performClick()
        AppSession.idleUntil { Screens.lastToast() == "Invoice sent" }
        val sent = sentInvoices(orderID).single()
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

    @Test
    fun anEmptyInvoiceIsNotSent() {
        openNewInvoice()
        val orderID = MPAddOrderManager.currentOrder?.orderID
        compose.onNodeWithText("Send Invoice").performClick()
        assertEquals("Please add some items to pay", Screens.lastToast())
        if (orderID != null) assertTrue(sentInvoices(orderID).isEmpty())
    }
}
