package com.torsabex.charge.helpers

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.support.AppSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** validateForForceClockedIn: after sign-in, a role that forces clock-in clocks the employee in, then the dashboard opens. */
@RunWith(RobolectricTestRunner::class)
class ForceClockInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openClockIns() = CouchbaseDBHelper.getClockInTimeManagmentDocument("L100").filter { it.empID == "E100" }

    /** Signs the employee in again from scratch (no role chosen yet) and returns to the dashboard it hands over to. */
    private fun signIn() {
        MPEmployeeManager.empRoleAssociation = null
        MPUtility.validateForForceClockedIn("E100")
        AppSession.waitForStartedActivity(MPDashScreen::class.java.name)
    }

    @Test
    fun aRoleThatForcesClockInClocksTheEmployeeInOnce() {
        AppSession.loginToDashboard(compose)
        val role = MPEmployeeManager.empRoleAssociation
        LocalDocuments.stopSync()
        try {
            // Clock-ins other runs left open are closed here first.
            openClockIns().forEach { MPEmployeeManager.updateClockInOut(it, it.roleID ?: "") }
            signIn()
            assertEquals(0, openClockIns().size)

            val privilegeID = "PR-T" + MPUtility.getUniqueUuid()
            LocalDocuments.save("privilege:$privilegeID", mapOf("docType" to "privilege", "privilegeID" to privilegeID,
                "name" to CBConfigKeys.Priv_ForceClockIn, "value" to 1, "type" to "boolean", "locationID" to "L100", "status" to 1))
            val association = CouchbaseHelper.getCouchbaseDatabase().getDocument("empRoleAssociation:ERA100")!!
            val privileges = (association.getArray("privilegeList")!!.toList() + privilegeID)
            LocalDocuments.save("empRoleAssociation:ERA100", mapOf("privilegeList" to privileges))

            signIn()
            assertEquals(1, openClockIns().size)
            assertEquals("R100", openClockIns().single().roleID)
            // Already clocked in: no second clock-in.
            signIn()
            assertEquals(1, openClockIns().size)
        } finally {
            MPEmployeeManager.empRoleAssociation = role
        }
    }
}
