package com.torsabex.charge.catalog

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.reports.MPSalesReportFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sales report of the drawer: the signed-in employee's sales of the report day. */
@RunWith(RobolectricTestRunner::class)
class SalesReportTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the report from the drawer and returns its "Total sales" amount once it is shown. */
    private fun reportTotal(dash: com.torsabex.charge.activity.MPDashScreen): Double {
        CatalogScreens.openFromDrawer(compose, dash, "Reports")
        var total: String? = null
        AppSession.idleUntil {
            val view = (dash.visibleFragment as? MPSalesReportFragment)?.view
            total = view?.let { CatalogScreens.texts(it) }?.firstOrNull { it.startsWith("Total sales: ") }
            total != null
        }
        return total!!.removePrefix("Total sales: ").filter { it.isDigit() || it == '.' || it == '-' }.toDouble()
    }

    /** Pays a new order of two 10.00 items with 10 % tax (22.00) in cash. */
    private fun cashSale() {
        MPAddOrderManager.removeCurrentOrder(true)
        MPAddOrderManager.addCartItemToCurrentCheck(CBCart().apply {
            cartID = UUID.randomUUID().toString()
            itemID = "I-$cartID"
            name = "Report sale"
            itemPrice = 10.0
            quantity = 2.0
            taxPercent = 10.0
        })
        MPPaymentManager.enteredAmount = 22.0
        MPPaymentManager.performCashPayment(MPPaymentRequestObject().apply {
            ctx = RuntimeEnvironment.getApplication()
            amount = 22.0
            tenderedAmount = 22.0
        })
        AppSession.idle()
    }

    @Test
    fun aCashSaleOfTheEmployeeAddsToTheReportTotalAnotherCashiersDoesNot() {
        val dash = AppSession.loginToDashboard(compose)
        // Work on the local database alone, so other runs' sales do not change the totals read here.
        LocalDocuments.stopSync()
        val before = reportTotal(dash)
        CatalogScreens.openFromDrawer(compose, dash, "New Charge")
        AppSession.idleUntil { dash.visibleFragment is NewChargeFragment }

        cashSale()

        // Net sale 20 plus tax 2.
        assertEquals(before + 22.0, reportTotal(dash), 0.001)

        // Another cashier's sale is not in this employee's report.
        CatalogScreens.openFromDrawer(compose, dash, "New Charge")
        AppSession.idleUntil { dash.visibleFragment is NewChargeFragment }
        MPEmployeeManager.currentEmployeeID = "E101"
        try {
            cashSale()
        } finally {
            MPEmployeeManager.currentEmployeeID = "E100"
        }
        assertEquals("E101", MPPaymentManager.paymentObject!!.transactionList!!.last().cashierID)
        assertEquals(before + 22.0, reportTotal(dash), 0.001)
    }
}
