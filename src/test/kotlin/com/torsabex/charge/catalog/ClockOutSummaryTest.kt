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
import com.torsabex.charge.support.AppSession
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Logout of an employee whose role forces clock-in: the shift is clocked out and its summary fetched for printing. */
@RunWith(RobolectricTestRunner::class)
class ClockOutSummaryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openClockIns() = CouchbaseDBHelper.getClockInTimeManagmentDocument("L100").filter { it.empID == "E100" }

    @Test
    fun logoutClocksTheShiftOutAndFetchesItsSummary() {
        val dash = AppSession.loginToDashboard(compose)
        val role = MPEmployeeManager.empRoleAssociation
        // Local documents only: nothing of this shift reaches the shared server's store.
        LocalDocuments.stopSync()
        try {
            openClockIns().forEach { MPEmployeeManager.updateClockInOut(it, it.roleID ?: "") }
            val privilegeID = "PR-T" + MPUtility.getUniqueUuid()
            LocalDocuments.save("privilege:$privilegeID", mapOf("docType" to "privilege", "privilegeID" to privilegeID,
                "name" to CBConfigKeys.Priv_ForceClockIn, "value" to 1, "type" to "boolean", "locationID" to "L100", "status" to 1))
            val privileges = CouchbaseHelper.getCouchbaseDatabase().getDocument("empRoleAssociation:ERA100")!!.getArray("privilegeList")!!.toList()
            LocalDocuments.save("empRoleAssociation:ERA100", mapOf("privilegeList" to privileges + privilegeID))
            val configID = "CFG-T" + MPUtility.getUniqueUuid()
            LocalDocuments.save("configuration:$configID", mapOf("docType" to "configuration", "configID" to configID,
                "key" to CBConfigKeys.keyAutoPrintClockOutSummary, "value" to "0", "valueType" to "int", "locationID" to "L100",
                "status" to 1, "isPurged" to 0))
            LocalDocuments.save("moduleAssociation:LMA100", mapOf("associatedModules" to listOf(mapOf("moduleID" to "MOD100",
                "key" to "charge", "name" to "Charge", "isSubscribed" to 1, "isPremium" to 0, "configList" to listOf("$configID##visible:1")))))
            MPConfigurationManager.updateLocationConfiguration("L100", configID, "1")
            assertEquals(1, MPConfigurationManager.getConfigurationIntValueForKey(CBConfigKeys.keyAutoPrintClockOutSummary, 0))

            // The role as it now stands, and a shift of the employee in it.
            MPUtility.getPrivilegesForSelectedRole(CouchbaseDBHelper.getAssociationListEmpID("E100").first { it.roleID == "R100" })
            AppSession.idleUntil { MPEmployeeManager.getIntValueForKey(CBConfigKeys.Priv_ForceClockIn) == 1 }
            val shift = MPEmployeeManager.updateClockInOut(null, "R100")!!
            assertEquals(listOf(shift.timeID), openClockIns().map { it.timeID })

            DashboardDrawerOpener(dash)()
            AppSession.idle()
            compose.onNodeWithText("Logout").performClick()
            CatalogScreens.tapInLatestDialog("Yes")
            AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
            assertEquals(0, openClockIns().size)

            // The servers' run directory holds their hosts file and the log of the requests they answered.
            val requests = File(File(System.getProperty("jdk.net.hosts.file")!!).parentFile, "requests.log")
            AppSession.idleUntil {
                requests.readLines().any { it.contains(" 200 /index.php/reports/clockoutsummary/") && it.contains("timeID=" + shift.timeID) }
            }
            // The report is drawn for printing on a background thread: it must be done before the test ends.
            val cache = RuntimeEnvironment.getApplication().cacheDir
            AppSession.idleUntil { cache.listFiles()?.any { it.name.startsWith("report_") && it.name.endsWith(".png") } == true }
        } finally {
            MPEmployeeManager.empRoleAssociation = role
        }
    }
}
