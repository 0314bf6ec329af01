/*
 * Checks the deletion of local order documents after a real login. The first test clears the purge
 * and offline times, waits for the timer service that the login starts, and runs that service. It
 * then waits until order O100 and its check, carts, payment and transaction detail are gone, while
 * the sync server's change feed still holds the order. The second test stops the replicator and
 * saves three orders of its own. It shows that an automatic purge holds back while either time is
 * an hour old, then runs a manual purge, which removes only the closed 40-day order.
 */
package com.torsabex.charge.sync

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.saveOrderDocument
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.service.TimerService
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.utils.PurgeManager
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Purge of old closed orders by the location's sync configuration (30 days kept), started once the sync is idle. */
@RunWith(RobolectricTestRunner::class)
class PurgeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each login leaves screens, a loader and an MQTT connection running; closing them keeps them
     * out of the next test in the process.
     */
    @After
    fun tearDown() = AppSession.close()

    /**
     * Null once the document has been deleted from the app's local database, which the checks
     * below rely on.
     */
    private fun doc(id: String) = CouchbaseHelper.getCouchbaseDatabase().getDocument(id)

    @Test
    fun timerPurgesTheOldClosedOrderOnceTheSyncIsIdle() {
        AppSession.loginToDashboard(compose)
        assertNotNull(CouchbaseDBHelper.getOrderByOrderID("O100", "L100"))
        // The login refreshed the device's temp sync document.
        assertNotNull(doc(CBModelObjects.CB_TempSync + ":" + MPDeviceSettingManager.installtionID))

        // No purge or offline time is on record yet (another test's purge may be, in the app's kept preferences).
        val prefs = Prefs.getInstance(RuntimeEnvironment.getApplication())
        listOf(CBConstants.LAST_PURGE_AT, CBConstants.LAST_OFFLINE_AT).forEach { prefs.setSomeLongValue(it, 0L) }
        // The login starts the timer service, which watches the sync.
        var intent: Intent? = null
        // Pulls started services one at a time until the TimerService intent turns up; other
        // services' intents are discarded.
        AppSession.idleUntil {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            intent?.component?.className == TimerService::class.java.name
        }
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers the start command itself.
        val service = Robolectric.buildService(TimerService::class.java, intent).create().startCommand(0, 1)
        try {
            AppSession.idleUntil { doc("order:O100") == null }
            listOf("check:CH100", "cart:CT100", "cart:CT101", "payment:PY100", "transactionDetail:TD100").forEach { assertNull(it, doc(it)) }
            AppSession.idleUntil { Prefs(RuntimeEnvironment.getApplication()).getSomeLongValue(CBConstants.LAST_PURGE_AT) > 0 }
            // Purging is local: the server keeps the order.
            assertNotNull(SyncServer.changedDoc("order:O100"))
        } finally {
            // Destroying the service stops its work even when an assertion above fails.
            service.destroy()
        }
    }

    /**
     * Builds an order holding one check with one cart, and each id carries the same random
     * 8-character part.
     */
    private fun order(daysOld: Int, closed: Int) = CBOrder().apply {
        val id = "P" + UUID.randomUUID().toString().take(8)
        orderID = id
        locationID = "L100"
        commChannel = "CC100"
        status = 1
        isClosed = closed
        // The Int product is widened by the Double 1000.0 before it can overflow: 40 days is
        // 3,456,000 s, or 3.456e9 ms, which is above Int.MAX_VALUE.
        dateCreated = MPUtility.getCurrentMilliSecond() - daysOld * 24 * 3600 * 1000.0
        checkList = arrayListOf(CBCheck().apply {
            checkID = "PC-$id"
            locationID = "L100"
            commChannel = "CC100"
            cartList = arrayListOf(CBCart().apply { cartID = "PT-$id"; locationID = "L100"; commChannel = "CC100" })
        })
    }

    @Test
    fun onlyClosedOrdersOlderThanTheRetentionArePurged() {
        AppSession.loginToDashboard(compose)
        // Kept here only: the test's orders do not reach the shared server.
        CouchbaseHelper.stopReplicator(false)
        // Only old should go: open is not closed, and recent lies inside the 30-day retention.
        val old = order(40, 1)
        val open = order(40, 0)
        val recent = order(3, 1)
        listOf(old, open, recent).forEach { CouchbaseDBHelper.saveOrderDocument(it) }

        // The automatic purge waits while the sync was offline or a purge ran within their hours; a manual one does not.
        val app = RuntimeEnvironment.getApplication()
        val prefs = Prefs.getInstance(app)
        val config = CouchbaseDBHelper.getSyncConfigurationDetails()
        // This lambda's recent shadows the order above. Here it is the preference key set to an
        // hour ago, and the assertion message names it.
        listOf(CBConstants.LAST_OFFLINE_AT, CBConstants.LAST_PURGE_AT).forEach { recent ->
            listOf(CBConstants.LAST_OFFLINE_AT, CBConstants.LAST_PURGE_AT).forEach { prefs.setSomeLongValue(it, 0L) }
            prefs.setSomeLongValue(recent, System.currentTimeMillis() - 3600 * 1000L)
            PurgeManager.startPurge(app, CBConstants.CBSYNC_TYPE_AUTO, config)
            // Gives a purge, had one started, 300 ms to delete before the check that the old order
            // is still there.
            Thread.sleep(300)
            assertNotNull(recent, doc("order:${old.orderID}"))
        }
        // The manual type skips the offline and last-purge waits, so the old order is removed now.
        PurgeManager.startPurge(app, CBConstants.CBSYNC_TYPE_MANUAL, config)
        AppSession.idleUntil { doc("order:${old.orderID}") == null }
        assertNull(doc("check:PC-${old.orderID}"))
        assertNull(doc("cart:PT-${old.orderID}"))
        listOf(open, recent).forEach {
            assertNotNull(doc("order:${it.orderID}"))
            assertNotNull(doc("cart:PT-${it.orderID}"))
        }
    }
}
