package com.torsabex.charge.payments

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.paymentdone.PaymentDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Tenders of the charge sheet other than a card payment: a check paid in two parts (a tendered
 * amount in cash, the rest by another tender) and a user-defined tender.
 * The cart holds one espresso: 2.50 + 8.25 % tax = 2.71.
 */
@RunWith(RobolectricTestRunner::class)
class TenderPaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ChargeScreen(compose)

    @After
    fun tearDown() {
        MPUtility.tempTenderedAmount.value = 0.0
        MPUtility.tempChangeAmount.value = 0.0
        AppSession.idle()
    }

    /** The charge sheet's "Other" tender, the seed's user-defined "Check", confirmed for [amount]. */
    private fun payByCheck(amount: String) {
        screen.charge("Other")
        screen.clickInDialog("Check")
        screen.clickInDialog("Save")
        assertTrue(screen.texts(screen.showingDialogs().last().window!!.decorView).contains("Do you want to pay $amount By Check?"))
        screen.clickInDialog("Yes")
    }

    @Test
    fun splitPaymentTakesCashFirstAndTheRestByAnotherTender() {
        val order = screen.loginWithItemInCart()
        screen.charge("Tender Amount")
        listOf("1", "00", "Done").forEach { screen.clickInDialog(it) }
        screen.click("Cash")
        screen.clickInDialog("Yes")
        screen.waitFor("cash part") { screen.payment(order)?.transactionList?.size == 1 }
        assertEquals(1.71, screen.storedOrder(order).checkList!!.first().balanceAmount!!, 0.001)

        screen.click("Make another payment")
        payByCheck("$1.71")
        screen.waitFor("second part") { screen.payment(order)?.transactionList?.size == 2 }

        val (cash, check) = screen.payment(order)!!.transactionList!!
        assertEquals(CBEnums.MPOrderPayType.CASH.rawValue, cash.paymentType)
        assertEquals(1.0, cash.paidAmount!!, 0.001)
        assertEquals(1.71, check.paidAmount!!, 0.001)
        assertEquals(1, screen.storedOrder(order).isClosed)
    }

    @Test
    fun userDefinedTenderPaysTheCheck() {
        val order = screen.loginWithItemInCart()
        payByCheck("$2.71")
        screen.waitFor("payment done") { screen.dash.visibleFragment is PaymentDoneFragment }

        val tender = screen.payment(order)!!.transactionList!!.single()
        // The transaction carries the tender's own pay type.
        assertEquals("check", tender.paymentType)
        assertEquals(2.71, tender.paidAmount!!, 0.001)
        assertEquals(1, screen.storedOrder(order).isClosed)
    }
}
