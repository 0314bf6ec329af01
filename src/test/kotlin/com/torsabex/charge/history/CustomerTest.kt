/*
 * Drives customer management through Compose test queries after signing in: opening it from the
 * drawer, adding customers on its form, searching, opening a customer's details and editing them.
 * Each test starts with openCustomers, which leaves the add form showing; the helpers then type
 * into fields found by their label, hint or current text, and results are read from the fragment's
 * state and from CouchbaseDBHelper. Names carry a random suffix so a search matches only the
 * customer the test added.
 */
package com.torsabex.charge.history

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.customerdetails.CustomerDetailsFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.UUID

/** Customer management from the drawer: the list, the add form and its checks, search, the details screen and its edit form. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits first for the fragment, then for its customer list to fill, and only then presses "Add
     * New", so every test starts on the add form of a loaded screen.
     */
    private fun openCustomers(): Pair<MPDashScreen, CustomerManagementFragment> {
        val dash = AppSession.loginToDashboard(compose)
        // DashboardDrawerOpener is invoked as a function to open the drawer before its item is
        // clicked.
        DashboardDrawerOpener(dash)()
        AppSession.idle()
        compose.onNodeWithText("Customer management").performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerManagementFragment }
        val screen = dash.visibleFragment as CustomerManagementFragment
        AppSession.idleUntil { screen.customers.isNotEmpty() }
        compose.onNodeWithText("Add New", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        return dash to screen
    }

    /**
     * Closes the session after every test.
     */
    @After
    fun tearDown() = AppSession.close()

    /**
     * Finds the one editable field whose text matches label and replaces its whole content; onNode
     * fails if no field or more than one field matches.
     */
    private fun type(label: String, value: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)

    /** Adds a customer named [name] Tester on the add form and searches the list for it. */
    private fun addAndFind(screen: CustomerManagementFragment, name: String) {
        type("First Name", name)
        type("Last Name", "Tester")
        type("Email address", name.lowercase() + "@customers.example")
        compose.onNodeWithText("Add Customer", useUnmergedTree = true).performClick()
        // A saved customer clears the form and reloads the list.
        AppSession.idleUntil { screen.firstname.value.text.isEmpty() && screen.customers.isNotEmpty() }

        // A search replaces the whole list, the seed customers included, with the matches.
        compose.onNode(hasSetTextAction() and hasText("Search customer")).performTextReplacement(name)
        // Waits until the search leaves exactly one customer, whose full name joins first and last
        // name with a space.
        AppSession.idleUntil { screen.customers.size == 1 && screen.customers[0].fullName == "$name Tester" }
    }

    @Test
    fun addedCustomerIsFoundBySearchAndShowsItsDetails() {
        val (dash, screen) = openCustomers()
        // An eight-character random suffix keeps the search from matching any other customer.
        val name = "Cust" + UUID.randomUUID().toString().take(8)
        addAndFind(screen, name)
        // Reads the email back from the database, so the customer was stored and not only shown.
        assertEquals(name.lowercase() + "@customers.example", CouchbaseDBHelper.getCustomerIfSaved(screen.customersCB[0].customerID).email1)
        compose.waitForIdle()
        // The seed customer Jane Doe is no longer listed once the search is applied.
        compose.onAllNodesWithText("Jane Doe").assertCountEquals(0)

        compose.onNodeWithText("$name Tester").performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Customer detail").assertExists()
        compose.onNodeWithText(name.lowercase() + "@customers.example").assertExists()
    }

    /** "Edit" on a customer's details opens the update form with its values; saving changes that customer and adds none. */
    @Test
    fun editChangesTheCustomerAndAddsNone() {
        val (dash, screen) = openCustomers()
        val name = "Edit" + UUID.randomUUID().toString().take(8)
        addAndFind(screen, name)
        // The ID is kept before editing so the saved record can be checked against it afterwards.
        val customerID = screen.customersCB[0].customerID
        compose.onNodeWithText("$name Tester").performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        compose.onNodeWithText("Edit").performClick()
        AppSession.idle()
        compose.waitForIdle()
        // The update form starts with the customer's values, so its fields are found by those
        // values.
        compose.onNode(hasSetTextAction() and hasText(name)).performTextReplacement(name + "x")
        compose.onNode(hasSetTextAction() and hasText("Tester")).performTextReplacement("Edited")
        // The Address row is scrolled into view before it is clicked.
        compose.onNode(hasText("Address") and hasClickAction()).performScrollTo().performClick()
        compose.waitForIdle()
        // The sheet's fields show a hint while empty (city and state the same one), the billing ones before the shipping ones.
        for ((hint, value) in listOf("77 Spring St" to "12 Elm Street", "New York, LA, ..." to "Springfield", "New York, LA, ..." to "NY", "10002" to "10001"))
            // Index 0 takes the first field with each hint, the billing one; city and state share
            // a hint, so once the city is filled the first field still showing it is the state.
            compose.onAllNodes(hasSetTextAction() and hasText(hint))[0].performTextReplacement(value)
        compose.onNodeWithText("Update Address", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        // Several nodes carry this text; onLast clicks the last of them.
        compose.onAllNodesWithText("Update Customer", useUnmergedTree = true).onLast().performClick()
        AppSession.idleUntil { dash.visibleFragment is CustomerDetailsFragment }
        compose.waitForIdle()
        // The details screen shows the changed name.
        assertTrue(compose.onAllNodesWithText("${name}x Edited").fetchSemanticsNodes().isNotEmpty())

        val saved = CouchbaseDBHelper.getCustomerIfSaved(customerID)
        assertEquals("${name}x" to "Edited", saved.firstName to saved.lastName)
        assertEquals(name.lowercase() + "@customers.example", saved.email1)
        // The formatted address joins street, city and state with commas and the ZIP after a
        // hyphen.
        assertEquals("12 Elm Street, Springfield, NY-10001", MPCommonComposeUI2.getCustomerAddresses(saved).first)
        // Searching the database by the old name returns only the edited customer's ID, so no
        // second customer was added.
        assertEquals(listOf(customerID), CouchbaseDBHelper.getAllCustomers(10, 0, name, MPLocationManager.locationID).map { it.customerID })
    }

    @Test
    fun customerWithATenDigitPhoneIsSavedAndAShortOneRefused() {
        val (_, screen) = openCustomers()
        val name = "Phone" + UUID.randomUUID().toString().take(8)
        type("First Name", name)
        // Six digits are refused; no customer is saved and the form keeps its values.
        type("Mobile Number", "555010")
        compose.onNodeWithText("Add Customer", useUnmergedTree = true).performClick()
        assertEquals("Enter valid phone number", Screens.lastToast())

        // Ten digits are accepted.
        type("Mobile Number", "5550102030")
        compose.onNodeWithText("Add Customer", useUnmergedTree = true).performClick()
        AppSession.idleUntil { screen.firstname.value.text.isEmpty() && screen.customers.isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Search customer")).performTextReplacement(name)
        // startsWith is used because this customer has no last name.
        AppSession.idleUntil { screen.customers.size == 1 && screen.customers[0].fullName.startsWith(name) }
        // The number is stored exactly as typed.
        assertEquals("5550102030", CouchbaseDBHelper.getCustomerIfSaved(screen.customersCB[0].customerID).mobilePhone)
    }

    @Test
    fun addFormRefusesMissingOrMalformedFields() {
        val (_, screen) = openCustomers()
        // The list size before the refused adds, compared at the end.
        val before = screen.customers.size
        // Presses "Add Customer" and returns the toast that follows, so each check can be read off
        // in one call.
        val add = { compose.onNodeWithText("Add Customer", useUnmergedTree = true).performClick(); Screens.lastToast() }

        type("Last Name", "Nofirst")
        type("Email address", "nofirst@customers.example")
        // An email alone is not enough without a first name.
        assertEquals("Enter First Name", add())

        type("First Name", "Noreach")
        // With neither phone nor email the form is refused.
        type("Email address", "")
        assertEquals("Enter phone number or email address", add())

        type("Email address", "noreach@")
        // An address with nothing after the at sign is refused as malformed.
        assertEquals("Enter valid email address", add())

        AppSession.idle()
        // None of the refused attempts added a customer to the list.
        assertEquals(before, screen.customers.size)
        assertTrue(screen.customers.none { it.lastName == "Nofirst" || it.firstName == "Noreach" })
    }
}
