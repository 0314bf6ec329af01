/*
 * Runs a logout that must clock out the employee's shift and print that shift's summary on a
 * receipt printer emulated by a loopback socket. It first closes any open shifts and records an
 * earlier finished shift on the server, then stops sync. While sync is stopped it locally grants
 * the force clock-in privilege to the role and turns on auto-printing of the summary. The test
 * then opens a new shift and logs out. After logout it checks that no shift is open, that the
 * summary request was answered, that the report image was written and that the printed bytes hold
 * only the new shift's clock-in. tearDown clears the shared printer and socket, and the role
 * association is restored in finally.
 */
package com.torsabex.charge.catalog

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBConfigKeys
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPPrinterManager
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.support.AppSession
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Logout of an employee whose role forces clock-in: the shift is clocked out and its summary
 * fetched and printed on the terminal's receipt printer, without the employee's earlier shifts.
 */
@RunWith(RobolectricTestRunner::class)
class ClockOutSummaryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Kept in a field so tearDown can close the socket even when the test stops midway.
     */
    private var printer: ServerSocket? = null

    @After
    fun tearDown() {
        // Resets the receipt printer that the test set, so it does not carry into other tests.
        MPPrinterManager.receiptPrinter = null
        printer?.close()
    }

    /**
     * The test treats these as E100's open shifts at L100 and expects none to remain after logout.
     */
    private fun openClockIns() = CouchbaseDBHelper.getClockInTimeManagmentDocument("L100").filter { it.empID == "E100" }

    @Test
    fun logoutClocksTheShiftOutAndPrintsItsSummary() {
        val dash = AppSession.loginToDashboard(compose)
        // The role association is saved because the test reloads the role's privileges and puts
        // the saved value back in finally.
        val role = MPEmployeeManager.empRoleAssociation
        // An earlier shift of the employee, which the server's store holds.
        openClockIns().forEach { MPEmployeeManager.updateClockInOut(it, it.roleID ?: "") }
        // The inner call with null starts a shift and the outer call with that shift ends it. The
        // finished shift's clock-in must later be missing from the printout.
        val earlier = MPEmployeeManager.updateClockInOut(MPEmployeeManager.updateClockInOut(null, "R100"), "R100")!!
        // Waits until the server's copy of the earlier shift shows it clocked out.
        AppSession.idleUntil { CatalogScreens.serverDocuments().values.any { it["timeID"] == earlier.timeID && it["status"] == "clockOut" } }
        // Local documents only from here: nothing of this shift reaches the shared server's store.
        LocalDocuments.stopSync()
        try {
            // Fresh ids keep the documents of repeated runs apart.
            val privilegeID = "PR-T" + MPUtility.getUniqueUuid()
            LocalDocuments.save("privilege:$privilegeID", mapOf("docType" to "privilege", "privilegeID" to privilegeID,
                "name" to CBConfigKeys.Priv_ForceClockIn, "value" to 1, "type" to "boolean", "locationID" to "L100", "status" to 1))
            // The role's existing privilege list is read and the new privilege id appended, so the
            // other privileges stay in place.
            val privileges = CouchbaseHelper.getCouchbaseDatabase().getDocument("empRoleAssociation:ERA100")!!.getArray("privilegeList")!!.toList()
            LocalDocuments.save("empRoleAssociation:ERA100", mapOf("privilegeList" to privileges + privilegeID))
            val configID = "CFG-T" + MPUtility.getUniqueUuid()
            // The document stores "0", but the location value is set to "1" below, and the manager
            // must then read 1.
            LocalDocuments.save("configuration:$configID", mapOf("docType" to "configuration", "configID" to configID,
                "key" to CBConfigKeys.keyAutoPrintClockOutSummary, "value" to "0", "valueType" to "int", "locationID" to "L100",
                "status" to 1, "isPurged" to 0))
            // The configuration is listed in the charge module's configList, as the string built
            // from its id.
            LocalDocuments.save("moduleAssociation:LMA100", mapOf("associatedModules" to listOf(mapOf("moduleID" to "MOD100",
                "key" to "charge", "name" to "Charge", "isSubscribed" to 1, "isPremium" to 0, "configList" to listOf("$configID##visible:1")))))
            MPConfigurationManager.updateLocationConfiguration("L100", configID, "1")
            assertEquals(1, MPConfigurationManager.getConfigurationIntValueForKey(CBConfigKeys.keyAutoPrintClockOutSummary, 0))

            // The role as it now stands, and a shift of the employee in it.
            MPUtility.getPrivilegesForSelectedRole(CouchbaseDBHelper.getAssociationListEmpID("E100").first { it.roleID == "R100" })
            AppSession.idleUntil { MPEmployeeManager.getIntValueForKey(CBConfigKeys.Priv_ForceClockIn) == 1 }
            // The new shift must be the only open one, so logout has exactly one shift to close.
            val shift = MPEmployeeManager.updateClockInOut(null, "R100")!!
            assertEquals(listOf(shift.timeID), openClockIns().map { it.timeID })

            // The test expects the printer connection on port 9100 of the loopback address; a
            // backlog of five connections is allowed.
            val socket = ServerSocket(9100, 5, InetAddress.getLoopbackAddress()).also { printer = it }
            MPPrinterManager.receiptPrinter = CBPeripheral(ip = "127.0.0.1", peripheralType = "printer", type = "receipt")
            var printed = ""
            // A daemon thread accepts one connection and reads until the sender closes it.
            // runCatching ends the thread quietly if tearDown closes the socket before anyone
            // connects.
            thread(isDaemon = true) { runCatching { socket.accept().use { printed = String(it.getInputStream().readBytes()) } } }
            // Invoking the opener shows the drawer that holds "Logout".
            DashboardDrawerOpener(dash)()
            AppSession.idle()
            compose.onNodeWithText("Logout").performClick()
            CatalogScreens.tapInLatestDialog("Yes")
            AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
            // Logout is expected to have clocked the shift out.
            assertEquals(0, openClockIns().size)

            // The servers' run directory holds their hosts file and the log of the requests they answered.
            val requests = AppSession.stubsFile("requests.log")
            // The wait ends when a request to the clock-out summary path, answered with 200,
            // carries this shift's timeID.
            AppSession.idleUntil {
                requests.readLines().any { it.contains(" 200 /index.php/reports/clockoutsummary/") && it.contains("timeID=" + shift.timeID) }
            }
            // The report is drawn for printing on a background thread: it must be done before the test ends.
            val cache = RuntimeEnvironment.getApplication().cacheDir
            AppSession.idleUntil { cache.listFiles()?.any { it.name.startsWith("report_") && it.name.endsWith(".png") } == true }
            // The printout lists this shift alone.
            AppSession.idleUntil { printed.contains("Total hours") }
            // Clock-in values are compared as whole numbers: this shift's must be printed and the
            // earlier shift's must not.
            assertTrue(printed, printed.contains(shift.clockIn!!.toLong().toString()))
            assertFalse(printed, printed.contains(earlier.clockIn!!.toLong().toString()))
        } finally {
            // Restored even when an assertion fails, so later tests see the original role
            // association.
            MPEmployeeManager.empRoleAssociation = role
        }
    }
}
