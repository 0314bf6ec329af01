/*
 * Checks the time-clock entries written at login and logout, and the manager PIN dialog, for
 * accounts that sign in to the local servers. Each test signs in through
 * AppSession.loginToDashboard. It then either reads time entries straight from the local Couchbase
 * database through openClockIn, or drives the View-based PIN dialog with Shell's tap and until
 * helpers.
 */
package com.torsabex.charge.shell

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.support.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Clock in at login and clock out at logout for a role that must clock in; the manager PIN dialog. */
@RunWith(RobolectricTestRunner::class)
class ClockAndPinTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Returns the last time entry of the current location whose empID matches, in the order the
     * helper returns them. It returns null when there is none.
     */
    private fun openClockIn(empID: String) =
        CouchbaseDBHelper.getClockInTimeManagmentDocument(MPLocationManager.locationID).lastOrNull { it.empID == empID }

    @Test
    fun cashierIsClockedInAtLoginAndOutAtLogout() {
        // Signs in with the cashier's account, whose employee ID the checks below expect to be
        // E101.
        val dash = AppSession.loginToDashboard(compose, "cashier@demo-cafe.example", "Demo#Cashier1")
        val entry = openClockIn("E101")
        assertNotNull("the cashier's role clocks in at login", entry)

        Shell.openSideMenu(compose, dash)
        compose.onAllNodesWithText("Logout").onFirst().performClick()
        // Shell.dialogWith waits until a shown dialog holds this question, and then the Yes row is
        // tapped.
        Shell.tap(Shell.dialogWith(compose, "Do you want to logout"), "Yes")
        AppSession.waitForStartedActivity(MPLoginScreen::class.java.name)
        // The entry is read again by its document ID, which is the time-entry doc type and its
        // timeID joined by a colon. This way the status and times are the ones logout wrote.
        val doc = CouchbaseHelper.getCouchbaseDatabase().getDocument(CBModelObjects.CB_DocType_TimeEntry + ":" + entry!!.timeID)!!
        assertEquals("clockOut", doc.getString("status"))
        // clockOut must not come before clockIn, and equal values pass.
        assertTrue(doc.getDouble("clockOut") >= doc.getDouble("clockIn"))
    }

    @Test
    fun ownerIsNotClockedInAtLogin() {
        // Recorded before login. The filter below drops any E100 entry whose clockIn is earlier
        // than this, or which has no clockIn.
        val start = MPUtility.currentMilliSecondTimeZone
        AppSession.loginToDashboard(compose)
        // Clock-ins other runs left on the shared server are no concern here.
        assertNull(openClockIn("E100")?.takeIf { (it.clockIn ?: 0.0) >= start })
    }

    @Test
    fun managerPinAllowsOnlyAnEmployeeWhoseRoleHoldsThePrivilege() {
        AppSession.loginToDashboard(compose, "cashier@demo-cafe.example", "Demo#Cashier1")
        var allowed: CBEmpRoleAssociation? = null
        var refused: CBEmpRoleAssociation? = null
        // The listener records which employee the dialog reported as allowed or refused for the
        // refundAccess privilege.
        MPDialogManager.showManagerPinPadDialog("refundAccess", 1, object : ManagerPinListener {
            override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) { allowed = empRoleAssociation }
            override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) { refused = empRoleAssociation }
        })
        // The keypad's digit 9 picks out the PIN dialog among the dialogs on screen.
        val dialog = Shell.dialogWith(compose, "9")
        // Taps one key per character, so a four-digit PIN takes four taps.
        fun enter(pin: String) = pin.forEach { Shell.tap(dialog, it.toString()) }

        enter("9876")
        // 9876 matches no employee, and the dialog answers with a Wrong pin toast.
        Shell.until(compose) { Shell.lastToast() == "Wrong pin" }
        enter("2222")
        Shell.until(compose) { refused != null }
        // 2222 belongs to E101, whose role lacks the privilege. onNotAllowed receives that
        // employee, onAllowed does not run, and the dialog stays open for another try.
        assertEquals("E101", refused!!.empID)
        assertNull(allowed)
        assertTrue(dialog.isShowing)

        // 1111 belongs to E100, whose role holds the privilege. onAllowed receives that employee
        // and the dialog closes.
        enter("1111")
        Shell.until(compose) { allowed != null }
        assertEquals("E100", allowed!!.empID)
        assertFalse(dialog.isShowing)
    }
}
