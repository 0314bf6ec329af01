/*
 * Each test logs in through AppSession.loginToDashboard with the shared compose rule. It then
 * drives the screens or calls the replicator helpers directly, and waits with AppSession.idleUntil
 * until the local database, the SyncServer documents or the shown toasts reach the expected state.
 * The Couchbase and manager objects are process-wide, so what one test changes outlives it: the
 * unreachable-server test clears the completion handler and stops the replicator in a finally
 * block, and tearDown closes the session after every test.
 */
package com.torsabex.charge.sync

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.couchbase.lite.ReplicatorActivityLevel
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPReachability
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.support.AppSession
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sync with the local sync server: the pull after login, the push of the app's changes, the pull of the server's. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * An empty compose rule launches no activity of its own; the screens come from
     * AppSession.loginToDashboard, which is handed this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = AppSession.close()

    /**
     * Collects a view tree's texts depth-first, in child order; null or any view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Robolectric records every toast shown during the test; a toast without a custom view has a
     * null view and adds no text.
     */
    private fun toasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.flatMap { texts(it.view) }

    /** Lets the screens' clock run until a node shows [text] (the new-charge screen animates without end). */
    private fun shown(text: String) = AppSession.idleUntil {
        // Moving the clock 100 ms on each check lets the screens progress without waiting for an
        // idle that never comes.
        compose.mainClock.advanceTimeBy(100)
        // A substring match, so a node reading for example "Search customer..." counts as shown.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String, last: Boolean = false) {
        shown(text)
        // The click needs an exact text match, unlike the wait in shown; last picks the final node
        // where the same label appears more than once, as with "Catalog".
        compose.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
    }

    /**
     * Eight hex digits of a random UUID, so each run's documents and "Aaa<id>" names differ from
     * those of earlier runs.
     */
    private fun newID() = UUID.randomUUID().toString().take(8)

    /**
     * The customer belongs to L100, the location the login pulls, so it shows in that location's
     * customer list.
     */
    private fun customer(id: String) = CBCustomer(customerID = id, firstName = "Aaa$id", lastName = "Synced",
        locationList = arrayListOf("L100"), commChannel = "CC100", status = 1)

    @Test
    fun loginPullsTheLocationThenChangesGoBothWays() {
        AppSession.loginToDashboard(compose)
        assertEquals("L100", MPLocationManager.locationID)
        assertTrue(CouchbaseDBHelper.getAllItems(0, "Espresso", "").any { it.itemID == "I100" })

        // An item put in the cart saves the order, and the order reaches the server.
        tap("Catalog", last = true)
        tap("Coffee")
        tap("Espresso")
        // The order is saved only after the tap is handled, so the ID is read once it exists.
        AppSession.idleUntil { MPAddOrderManager.currentOrder != null }
        val orderID = MPAddOrderManager.currentOrder!!.orderID
        // The server's copy carries what the app saved last.
        val saved = { CouchbaseDBHelper.getOrderByOrderID(orderID, "L100")!!.subTotal }
        AppSession.idleUntil { (SyncServer.changedDoc("order:$orderID")?.get("subTotal") as? Number)?.toDouble() == saved() }
        assertEquals(2.5, (SyncServer.changedDoc("order:$orderID")!!["subTotal"] as Number).toDouble(), 0.001)

        // A customer another device adds reaches the database and the customer screen.
        val id = newID()
        // The later pairs of the map sum replace any same-named keys from the CBCustomer map.
        SyncServer.bulkDocs(CBCustomer().getHashMapFromObject(customer(id)) + ("_id" to "customer:$id") + ("docType" to "customer"))
        AppSession.idleUntil { CouchbaseDBHelper.getCustomerIfSaved(id).customerID == id }
        tap("Customer management")
        // The list shows a page at a time, by first name: other runs' customers come first.
        shown("Search customer")
        // Typing the run's unique first name narrows the paged list to this customer.
        compose.onNode(hasSetTextAction() and hasText("Search customer")).performTextReplacement("Aaa$id")
        shown("Aaa$id")
    }

    @Test
    fun oneShotPushSendsOnlyTheGivenDocuments() {
        AppSession.loginToDashboard(compose)
        // With the continuous replicator stopped, only the one-shot replicator can push the two
        // customers saved next.
        CouchbaseHelper.stopReplicator(false)
        val (sent, kept) = newID() to newID()
        CouchbaseDBHelper.saveCustomerDocument(customer(sent))
        CouchbaseDBHelper.saveCustomerDocument(customer(kept))

        CouchbaseHelper.startOneShotForDocumentID(arrayListOf("customer:$sent"))
        AppSession.idleUntil { CouchbaseHelper.oneShotReplicator == null }
        assertEquals("Aaa$sent", SyncServer.changedDoc("customer:$sent")?.get("firstName"))
        // The second customer's absence shows the one-shot push sent only the listed ID.
        assertNull(SyncServer.changedDoc("customer:$kept"))
    }

    @Test
    fun badSyncCredentialsStopTheReplicatorWith10401() {
        AppSession.loginToDashboard(compose)
        val statuses = ArrayList<Int>()
        MPLoginManager.showChooseServerPopup(MPSSOManager.getSSOAuthObject(), AppSession.OWNER_EMAIL, "Wrong#Pass1", false, false, true)
        // The listener is attached after the popup call returns, so it records only the errors
        // reported from then on.
        CouchbaseHelper.replicator!!.addChangeListener { change -> change.status.error?.let { statuses.add(it.code) } }
        AppSession.idleUntil { CouchbaseHelper.replicator == null }
        // Distinct folds repeated reports together: every error code seen must be 10401.
        assertEquals(listOf(10401), statuses.distinct())
        AppSession.idleUntil { toasts().containsAll(listOf("Unable to login", "Sync error")) }
        assertFalse(MPReachability.isReplicatorOnline)
    }

    @Test
    fun unreachableServerLeavesTheReplicatorOfflineAndRetrying() {
        AppSession.loginToDashboard(compose)
        val sso = MPSSOManager.getSSOAuthObject()!!
        // A copy of the login's SSO object in which only the sync address changes, to a host under
        // .example on port 1.
        val unreachable = sso.copy(syncURL = "wss://sync.payhost.example:1/demo_cafe")
        try {
            MPLoginManager.showChooseServerPopup(unreachable, AppSession.OWNER_EMAIL, AppSession.OWNER_PASSWORD, false, false, true)
            AppSession.idleUntil { CouchbaseHelper.getReplicatorStatus() == CouchbaseHelper.COUCHBASESTATUS.OFFLINE }
            assertFalse(MPReachability.isReplicatorOnline)
            // Still waiting for the first reply: the login neither goes on nor fails, and the replicator keeps trying.
            assertTrue(CouchbaseHelper.completionHandler != null)
            assertEquals(ReplicatorActivityLevel.OFFLINE, CouchbaseHelper.replicator!!.status.activityLevel)
        } finally {
            // Reset here because the next test shares these objects and would inherit the handler
            // and a retrying replicator.
            CouchbaseHelper.completionHandler = null
            CouchbaseHelper.stopReplicator(false)
        }
    }
}
