/*
 * Compose and Robolectric tests of card payments on the charge screen, driven through
 * ChargeScreen. Each test pairs the reader with a card number, logs in with the item in the cart
 * and pays on the reader. It then waits for the done screen or the gateway reply and reads the
 * stored order and payment document. Two tests turn on the reader gateway's tipRequest. They keep
 * its old value in tipRequest, and tearDown writes it back, unpairs the reader, ends the message
 * handler and idles, so later tests start from the same gateway settings.
 */
package com.torsabex.charge.payments

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.paymentdone.PaymentDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Card payments of the charge screen on the BBPOS reader: the SDK reads the card on the reader
 * stand-in and pays at the local gateway, whose terminal 1234001 adds a 3 % surcharge; the tip
 * prompt, with a custom tip's percent pad. The cart holds one espresso: 2.50 + 8.25 % tax = 2.71.
 */
@RunWith(RobolectricTestRunner::class)
class CardReaderPaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ChargeScreen(compose)

    /**
     * Read again on each use. It fails if the gateway list or the GW100 surcharge is missing.
     */
    private val readerSurcharge get() = MPPaymentGatewayManager.getAllPaymentGateways()!!.first { it.gatewayID == "GW100" }.surCharge!!
    /**
     * Non-null only after a test has changed the gateway's tipRequest, and only then does tearDown
     * restore it.
     */
    private var tipRequest: Int? = null

    @After
    fun tearDown() {
        ChargeScreen.unpairReader()
        if (tipRequest != null) readerSurcharge.tipRequest = tipRequest
        com.torsabex.charge.helpers.MPGlobalCache.globalContext.msgHandler?.end()
        AppSession.idle()
    }

    private fun payOnTheReader() = screen.payOnTheReaderWithSurcharge()

    /** Waits until the reader went online and the screen is back (payment done or not). */
    private fun waitForTheGateway() =
        screen.waitFor("gateway reply") { screen.shownDialogTexts().contains("Going Online") && screen.showingDialogs().none { it.javaClass.simpleName == "AlertDialog" } }

    @Test
    fun approvedCardPaysTheCheckWithTheTerminalSurcharge() {
        ChargeScreen.pairReader("4111111111111111")
        val order = screen.loginWithItemInCart()
        payOnTheReader()
        screen.waitFor("payment done") { screen.dash.visibleFragment is PaymentDoneFragment }

        val sale = screen.payment(order)!!.transactionList!!.single()
        assertEquals(CBEnums.MPOrderPayType.CREDIT_CARD.rawValue, sale.paymentType)
        assertEquals(CBEnums.MPPaymentGateway.BBPOS.rawValue, sale.gateWay)
        assertEquals(2.71, sale.paidAmount!!, 0.001)
        // 3 % of 2.71 is 0.0813, stored as 0.08.
        assertEquals(0.08, sale.surChargeFee!!, 0.001)
        assertTrue(sale.cardNumber, sale.cardNumber.endsWith("1111"))
        assertEquals(1, screen.storedOrder(order).isClosed)
        assertEquals(0.0, screen.storedOrder(order).checkList!!.first().balanceAmount!!, 0.001)
    }

    @Test
    fun declinedCardLeavesTheCheckToPay() {
        ChargeScreen.pairReader("4000000000000002")
        val order = screen.loginWithItemInCart()
        payOnTheReader()
        // A declined card brings back no payment done screen, so the test waits for the gateway
        // reply instead.
        waitForTheGateway()

        assertTrue(screen.dash.visibleFragment is NewChargeFragment)
        assertNull(screen.payment(order))
        // No payment document was written, and the whole 2.71 is still due.
        assertEquals(2.71, screen.storedOrder(order).checkList!!.first().balanceAmount!!, 0.001)
    }

    @Test
    fun tipChosenOnThePromptIsChargedWithTheSale() {
        ChargeScreen.pairReader("4111111111111111")
        val order = screen.loginWithItemInCart()
        // The reader gateway asks for a tip before the sale.
        tipRequest = readerSurcharge.tipRequest ?: 0
        readerSurcharge.tipRequest = 1
        payOnTheReader()

        // 15 % of the 2.71 check is 0.41, with 3 % surcharge on it 0.42.
        screen.waitFor("tip prompt") { screen.showingDialogs().any { "15%" in screen.texts(it.window!!.decorView) } }
        screen.clickInDialog("15%")
        // 3.13 is the 2.71 check plus the 0.42 tip with its surcharge from the comment above.
        screen.clickInDialog("Pay $3.13")
        screen.waitFor("payment done") { screen.dash.visibleFragment is PaymentDoneFragment }

        // The first two transactions are taken as the sale and then its tip.
        val (sale, tip) = screen.payment(order)!!.transactionList!!
        assertEquals(CBEnums.MPTransactionType.PAY.rawValue, sale.transactionType)
        assertEquals(2.71, sale.paidAmount!!, 0.001)
        assertEquals(0.08, sale.surChargeFee!!, 0.001)
        assertEquals(CBEnums.MPTransactionType.TIPADD.rawValue, tip.transactionType)
        // The tip transaction points back to the sale as its parent.
        assertEquals(sale.transactionID, tip.parentTransactionID)
        assertEquals(0.41, tip.paidAmount!!, 0.001)
        assertEquals(0.01, tip.surChargeFee!!, 0.001)
        assertEquals(0.41, screen.storedOrder(order).totalTip!!, 0.001)
    }

    /** The custom tip's percent pad takes whole numbers: a key past the largest one is ignored, the percent stays. */
    @Test
    fun customTipPadIgnoresAKeyPastTheLargestPercent() {
        ChargeScreen.pairReader("4111111111111111")
        screen.loginWithItemInCart()
        LocalDocuments.stopSync()
        // A custom percent tip for L100, sorted third, is saved locally so that the prompt offers
        // "Custom".
        LocalDocuments.save("predefinedTips:PT102", mapOf("docType" to "predefinedTips", "tipID" to "PT102", "tipLabel" to "Custom",
            "tipType" to "PCT", "value" to 0.0, "isCustom" to 1, "sortingOrder" to 3, "locationID" to "L100", "status" to 1))
        tipRequest = readerSurcharge.tipRequest ?: 0
        readerSurcharge.tipRequest = 1
        payOnTheReader()

        screen.waitFor("tip prompt") { screen.showingDialogs().any { "Custom" in screen.texts(it.window!!.decorView) } }
        screen.clickInDialog("Custom")
        (listOf("3") + List(9) { "0" }).forEach { screen.clickInDialog(it) }
        assertTrue(screen.texts(screen.showingDialogs().last().window!!.decorView).contains("300000000"))
    }
}
