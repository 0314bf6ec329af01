package com.torsabex.charge.charge

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.cashchange.MPCashChangeDialog
import com.torsabex.charge.dialogs.smallcomfirmation.MPSmallConfirmDialog
import com.torsabex.charge.dialogs.tenderamtprompt.MPTenderAmountDialog
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPrinterManager
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.support.AppSession
import java.net.InetAddress
import java.net.ServerSocket
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Cash payments. Cash with change: the tendered amount typed on the prompt, the cash confirmation,
 * the change to hand back, then the payment-done screen; the receipt goes to the terminal's receipt
 * printer and, asked for, by e-mail or SMS (the local server records what it sends in outbox.jsonl).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CashPaymentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var printer: ServerSocket? = null

    @After
    fun tearDown() {
        MPPrinterManager.receiptPrinter = null
        printer?.close()
    }

    /** A network receipt printer on this machine; returns what it was sent. */
    private fun receiptPrinter(): () -> String {
        val socket = ServerSocket(9100, 5, InetAddress.getLoopbackAddress()).also { printer = it }
        MPPrinterManager.receiptPrinter = CBPeripheral(ip = "127.0.0.1", peripheralType = "printer", type = "receipt")
        var printed = ""
        thread(isDaemon = true) { runCatching { socket.accept().use { printed = String(it.getInputStream().readBytes()) } } }
        return { printed }
    }

    @Test
    fun cashWithChangeEndsOnPaymentDoneWithPrintedAndMailedReceipt() {
        val screen = ChargeScreen(compose).start()
        val printed = receiptPrinter()
        screen.addFromCatalog("Coffee", "Espresso")

        screen.tap("Charge", index = 0)
        screen.tap("Tender Amount")
        screen.tapIn(screen.dialog(MPTenderAmountDialog::class.java), "2", "0", "0", "0", "Done")
        screen.tap("Cash")
        val confirm = screen.dialog(MPSmallConfirmDialog::class.java)
        assertTrue(screen.textsOf(confirm).contains("Do you want to pay $20.00 By Cash?"))
        screen.tapIn(confirm, "Yes")

        // 20.00 - 2.71
        val change = screen.dialog(MPCashChangeDialog::class.java)
        assertTrue(screen.textsOf(change).contains("$17.29"))
        screen.tapIn(change, "Ok")
        screen.settle()
        assertTrue(screen.shows("Payment Complete") && screen.shows("Total: $2.71") && screen.shows("$20.00"))
        AppSession.idleUntil(20_000) { printed().contains("Thank you") }
        assertTrue(printed(), printed().contains("CASH") && printed().contains("Change") && printed().contains("17.29"))

        val mail = "receipt-" + UUID.randomUUID().toString().take(8) + "@example.com"
        screen.tap("Share Receipt")
        // The receipt popup's text field animates for ever: the clock is driven by hand from here.
        compose.mainClock.autoAdvance = false
        screen.node("Email Receipt").performClick()
        repeat(20) { compose.mainClock.advanceTimeBy(100); AppSession.idle() }
        compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement(mail)
        screen.node("Send Email").performClick()
        AppSession.idleUntil(20_000) { AppSession.outbox.readLines().any { it.contains(mail) } }
        val sent = AppSession.outbox.readLines().last { it.contains(mail) }
        assertTrue(sent, sent.contains("\"kind\": \"email\"") && sent.contains("Espresso x1"))
        AppSession.idleUntil(10_000) { screen.lastToast() == "Receipt sent" }
    }

    private fun payCash(screen: ChargeScreen, asked: String) {
        screen.tap("Cash")
        val confirm = screen.dialog(MPSmallConfirmDialog::class.java)
        assertTrue(screen.textsOf(confirm).toString(), screen.textsOf(confirm).contains("Do you want to pay $asked By Cash?"))
        screen.tapIn(confirm, "Yes")
        screen.settle()
    }

    /** No amount typed: cash pays the balance exactly, with no change; the receipt goes by SMS. */
    @Test
    fun cashWithoutTenderedAmountPaysTheBalanceAndTextsTheReceipt() {
        val screen = ChargeScreen(compose).start()
        screen.addFromCatalog("Coffee", "Espresso")
        val orderID = MPAddOrderManager.currentOrder!!.orderID
        screen.tap("Charge", index = 0)
        payCash(screen, "$2.71")
        assertTrue(screen.shows("Payment Complete") && screen.shows("Share Receipt"))
        assertFalse(ShadowDialog.getShownDialogs().any { it is MPCashChangeDialog && it.isShowing })
        val paid = CouchbaseDBHelper.getOrderByOrderID(orderID, "L100")!!
        assertEquals(1, paid.isClosed)
        assertEquals(0.0, paid.balanceAmount!!, 0.001)

        val phone = "555" + Random.nextInt(1_000_000, 9_999_999)
        screen.tap("Share Receipt")
        compose.mainClock.autoAdvance = false
        screen.node("SMS Receipt").performClick()
        repeat(20) { compose.mainClock.advanceTimeBy(100); AppSession.idle() }
        compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement(phone)
        screen.node("Send SMS").performClick()
        AppSession.idleUntil(20_000) { AppSession.outbox.readLines().any { it.contains("\"to\": \"$phone\"") } }
        val sent = AppSession.outbox.readLines().last { it.contains(phone) }
        assertTrue(sent, sent.contains("\"kind\": \"sms\"") && sent.contains(orderID))
    }

    /**
     * The mistakes a cash charge checks: with nothing in the cart Charge asks for items; an amount
     * short of the balance pays that much and leaves the rest due on the open order.
     */
    @Test
    fun chargeAsksForItemsAndAShortCashAmountLeavesTheRestDue() {
        val screen = ChargeScreen(compose).start()
        screen.tap("Charge", index = 0)
        assertEquals("Add Item to Cart", screen.lastToast())

        screen.addFromCatalog("Coffee", "Espresso")
        val orderID = MPAddOrderManager.currentOrder!!.orderID
        screen.tap("Charge", index = 0)
        screen.tap("Tender Amount")
        screen.tapIn(screen.dialog(MPTenderAmountDialog::class.java), "1", "0", "0", "Done")
        payCash(screen, "$1.00")
        assertTrue(screen.shows("Make another payment") && screen.shows("Pay Later"))
        val order = CouchbaseDBHelper.getOrderByOrderID(orderID, "L100")!!
        assertEquals(0, order.isClosed)
        assertEquals(1.71, order.balanceAmount!!, 0.001)

        // Back on the cart, the cash taken is its paid row.
        screen.tap("Pay Later")
        screen.cart()
        assertEquals(screen.cartRows().toString(), "$1.00", screen.cartRows()["Paid"])
    }
}
