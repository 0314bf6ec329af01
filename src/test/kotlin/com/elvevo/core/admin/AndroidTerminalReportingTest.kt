/*
 * Exercises, under Robolectric, the reporting, batch, EBT, secure-token and capture calls of the
 * shared AndroidTerminal instance against real gateway responses. Each test first calls start,
 * which registers the listener, sets test mode and an API key, and waits for the settings. Most
 * calls then go through await: it clears a key in results, makes the call, and runs the main
 * looper until the listener stores that callback's argument under the key. Error callbacks fill
 * the error field instead, and await checks it on every pass, so a failure ends the wait early.
 */
package com.elvevo.core.admin

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elvevo.core.CoreBalanceInquiryEbt
import com.elvevo.core.CoreClosedBatchTransactionsFilter
import com.elvevo.core.CoreClosedBatchesDataResponse
import com.elvevo.core.CoreClosedBatchesSummaryFilter
import com.elvevo.core.CoreCloseBatchResponse
import com.elvevo.core.CoreKeyedSecureToken
import com.elvevo.core.CorePreAuthCapture
import com.elvevo.core.CoreRefund
import com.elvevo.core.CoreResponse
import com.elvevo.core.CoreReversal
import com.elvevo.core.CoreSale
import com.elvevo.core.CoreSaleEbt
import com.elvevo.core.CoreSaleKeyed
import com.elvevo.core.CoreSaleResponse
import com.elvevo.core.CoreSecureToken
import com.elvevo.core.CoreSecureTokenResponse
import com.elvevo.core.CoreSettings
import com.elvevo.core.CoreTokenMethod
import com.elvevo.core.CoreTransactionFilter
import com.elvevo.core.CoreTransactionReports
import com.elvevo.core.CoreTransactions
import com.elvevo.core.common.enums.CardAccount
import com.elvevo.core.common.enums.CoreDeviceError
import com.elvevo.core.common.enums.CoreError
import com.elvevo.core.common.enums.CoreMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * The reporting, stored-card and capture calls of AndroidTerminal against the local gateway
 * (stubs/server): each test makes its own keyed sales and reads back what the gateway made of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidTerminalReportingTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val terminal = AndroidTerminal.getInstance()
    /**
     * Keyed by callback name. await tests for the key with containsKey, so a callback that
     * delivers null still ends the wait and returns null.
     */
    private val results = HashMap<String, Any?>()
    /**
     * Nothing shown resets this field. Once any error callback fires, every later await in the
     * same test fails on its first pass.
     */
    private var error: String? = null

    private fun amount(text: String) = BigDecimal(text)
    /**
     * Compares with compareTo, so scale is ignored: "2.00" against a result of 2.0 passes, where
     * BigDecimal.equals would fail.
     */
    private fun assertAmount(expected: String, actual: BigDecimal?) = assertEquals(0, amount(expected).compareTo(actual))

    /** Runs [call], then the main looper (where the SDK delivers its callbacks) until it answered [key]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> await(key: String, call: () -> Unit): T {
        // Removing the key first matters because keys are reused. Without it, a second keyedSale
        // would return the first sale's response at once.
        results.remove(key)
        call()
        // The wait is limited to 30 seconds of wall-clock time, checked once per loop pass.
        val deadline = System.currentTimeMillis() + 30000
        while (!results.containsKey(key)) {
            assertNull("error while waiting for $key", error)
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $key" }
            // idleFor runs main-looper tasks due within 200 ms of Robolectric's virtual clock. The
            // real sleep then gives work done outside the looper time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        // The cast to T is unchecked. If the stored value has a different type from the one the
        // caller expects, the failure appears where the caller uses it.
        return results[key] as T
    }

    private fun start(apiKey: String, terminalId: String) {
        // The listener must be registered before initWithConfiguration, because the settings
        // arrive only through onSettingsRetrieved.
        terminal.initialize(listener)
        terminal.setMode(CoreMode.TEST)
        terminal.setApiKey(apiKey)
        await<CoreSettings>("settings") { terminal.initWithConfiguration(context, terminalId) }
    }

    /**
     * Uses a fixed expiry, a fixed CVV and no signature. With capture = false it makes the
     * pre-authorization that the capture test completes later.
     */
    private fun keyedSale(total: String, card: String, op: String? = null, capture: Boolean = true) = await<CoreSaleResponse>("sale") {
        terminal.processSale(CoreSaleKeyed(amount(total)).apply {
            cardNumber = card; expiryDate = "1230"; cardCvv = "123"; operator = op; autoCapture = capture; isSignatureRequired = false
        })
    }

    @Test
    fun transactionsAndClosedBatchAreTheSalesMadeSinceTheLastClose() {
        start("wn-key-100", "2234001")
        // Closing the batch first means the batch closed below holds only this test's three
        // transactions, which is why the counts of 1 can hold.
        await<CoreCloseBatchResponse>("batch") { terminal.closeTransactionsBatch() }
        val visa = keyedSale("12.34", "4111111111111111")
        val master = keyedSale("5.00", "5555555555554444")
        val refund = await<CoreResponse>("refund") {
            terminal.processRefund(CoreRefund(amount("2.00")).apply { uniqueRef = visa.uniqueRef; reason = "Actual" })
        }

        // today's transactions, newest first; a refund counts negative
        val today = await<CoreTransactions>("list") { terminal.getTransactions() }.transactions
        // Only the first three entries are checked, because transactions made earlier the same day
        // may follow them.
        assertEquals(listOf(refund.uniqueRef, master.uniqueRef, visa.uniqueRef), today.take(3).map { it.uniqueRef })
        assertAmount("-2.00", today[0].amount)
        // the one-argument calls first find out whether the reference is a refund
        assertEquals("REFUND", await<CoreResponse>("transaction") { terminal.getTransaction(refund.uniqueRef) }.type)
        assertEquals("VOID", await<CoreResponse>("reversal") { terminal.processReversal(CoreReversal(master.uniqueRef)) }.status)

        await<CoreCloseBatchResponse>("batch") { terminal.closeTransactionsBatch() }
        // One day is 86,400,000 ms. The filter spans from this time yesterday to this time
        // tomorrow.
        val day = 24 * 3600 * 1000L
        val batch = await<CoreClosedBatchesDataResponse>("batches") {
            terminal.getClosedBatchesSummary(CoreClosedBatchesSummaryFilter().apply {
                startDate = Date(System.currentTimeMillis() - day); endDate = Date(System.currentTimeMillis() + day)
            })
        }.closedBatchSummary.first()
        // The test treats the first summary returned in that window as the batch closed just
        // above.
        val byCard = batch.summary.associateBy { it.cardType }
        assertEquals(1, byCard.getValue("VISA").sales.txnCount)
        assertAmount("12.34", byCard.getValue("VISA").sales.amount)
        assertAmount("2.00", byCard.getValue("VISA").refunds.amount)
        // The 12.34 sale minus the 2.00 refund gives 10.34.
        assertAmount("10.34", byCard.getValue("VISA").totalAmount)
        assertAmount("5.00", byCard.getValue("MASTERCARD").voids.amount)
        // The 5.00 Mastercard sale was voided by the reversal above, so it counts under voids and
        // leaves a total of 0.
        assertAmount("0", byCard.getValue("MASTERCARD").totalAmount)
        val inBatch = await<CoreTransactions>("batchTransactions") {
            terminal.getClosedBatchTransactions(CoreClosedBatchTransactionsFilter().apply { uniqueRef = batch.uniqueRef })
        }.transactions
        // Compared as a set, because no order is asserted for the batch's transactions.
        assertEquals(setOf(visa.uniqueRef, master.uniqueRef, refund.uniqueRef), inBatch.map { it.uniqueRef }.toSet())
    }

    @Test
    fun ebtReportTotalsTheOperatorsSalesPerBenefitAccount() {
        start("wn-key-100", "2234001")
        // A random operator per run lets both the list filter and the report count only this run's
        // sales.
        val op = "op-" + UUID.randomUUID().toString().take(8)
        for ((total, account) in listOf("7.50" to CardAccount.FOOD_STAMP, "3.00" to CardAccount.CASH)) {
            // The responses to these sales are not awaited; the loop below decides when both sales
            // exist.
            terminal.processSale(CoreSaleEbt(amount(total)).apply {
                cardNumber = "4111111111111111"; expiryDate = "1230"; cardAccount = account; operator = op
            })
        }
        // EBT sale responses reach the listener only when no reader was ever connected: wait for the list
        val filter = CoreTransactionFilter().apply { operator = op }
        val deadline = System.currentTimeMillis() + 30000
        // Each pass makes a fresh filtered list request through await, and loops until the two EBT
        // sales appear.
        while (await<CoreTransactions>("list") { terminal.getTransactions(filter) }.transactions.size < 2) {
            check(System.currentTimeMillis() < deadline) { "the EBT sales were not made" }
            Thread.sleep(200)
        }
        // the balance inquiry answers the benefit account it asks about
        val balance = await<CoreResponse>("balance") {
            terminal.processBalanceInquiry(CoreBalanceInquiryEbt().apply {
                cardNumber = "4000000000009995"; expiryDate = "1230"; cardAccount = CardAccount.FOOD_STAMP; operator = op
            })
        }
        // single() also asserts that exactly one balance entry came back.
        assertEquals(CardAccount.FOOD_STAMP, balance.balanceAmount.single().cardAccount)

        // The report day is today's date in UTC, formatted as yyyy-MM-dd, so it can differ from
        // the local date near midnight.
        val utcToday = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val report = await<CoreTransactionReports>("report") { terminal.getTransactionReports(utcToday, "OPERATOR", op) }
        // Exactly one balance inquiry was made above for this operator.
        assertEquals(1, report.balanceInquiryCount)
        val byAccount = report.transactionSummary.associateBy { it.cardAccount }
        assertEquals(1, byAccount.getValue(CardAccount.FOOD_STAMP).purchaseCount)
        assertAmount("7.50", byAccount.getValue(CardAccount.FOOD_STAMP).purchaseTotal)
        assertAmount("3.00", byAccount.getValue(CardAccount.CASH).purchaseTotal)
    }

    @Test
    fun editedSecureTokenIsTheCardItsNextSaleCharges() {
        start("wn-key-100", "2234001")
        // A random merchant reference per run, so registration does not collide with tokens left
        // by earlier runs.
        val reference = "MR-" + UUID.randomUUID().toString().take(8)
        // Both calls build the token under the same reference, so the edit replaces the card
        // stored by registration.
        fun token(card: String) = CoreSecureToken(reference).apply {
            coreTokenMethod = CoreTokenMethod(CoreKeyedSecureToken().apply { cardNumber = card; expiryDate = "1230"; cvv = "123" })
        }
        val stored = await<CoreSecureTokenResponse>("token") { terminal.registerSecureToken(token("4111111111111111")) }
        // The edit's response is dropped. The sale uses the credentials number returned by
        // registration.
        await<CoreSecureTokenResponse>("token") { terminal.editSecureToken(token("5555555555554444")) }

        val sale = await<CoreSaleResponse>("sale") {
            terminal.processSale(CoreSaleKeyed(amount("4.00")).apply {
                // The sale carries only the stored credentials number and no card data, so the
                // charged card is whatever the token now holds.
                coreSecureToken = CoreSecureToken().apply { credentialsNumber = stored.secureTokenCredentialsNumber }
                isSignatureRequired = false
            })
        }
        assertEquals("A", sale.code)
        // A MASTERCARD card type shows that the edited card (5555…) was charged, not the
        // registered Visa (4111…).
        assertEquals("MASTERCARD", sale.cardType)
    }

    @Test
    fun captureShowsTheCapturedSubtotalAndItsSurcharge() {
        // This test uses a different API key and terminal id from the other tests, the ones for
        // which the gateway adds a surcharge.
        start("gw-key-100", "1234001")
        val preAuth = keyedSale("10.00", "4111111111111111", capture = false)
        // 3 % of 10.00 is 0.30.
        assertAmount("0.30", preAuth.surcharge.amount)

        // 3 % surcharge of the captured 12.00
        val captured = await<CoreSaleResponse>("sale") { terminal.capturePreAuthSale(CorePreAuthCapture(preAuth.uniqueRef, amount("12.00"), null as String?)) }
        assertAmount("12.00", captured.subTotalAmount)
        assertAmount("0.36", captured.surcharge.amount)
        // Authorized amount is the 12.00 subtotal plus the 0.36 surcharge, which gives 12.36.
        assertAmount("12.36", captured.authorizedAmount)
    }

    /**
     * Each success callback stores its argument under the key that await waits for. "sale" serves
     * both sales and captures, and "token" serves both register and edit.
     */
    private val listener = object : CoreListenerBase() {
        override fun onError(p0: CoreError?, p1: String?) { error = "$p0 $p1" }
        override fun onDeviceError(p0: CoreDeviceError?, p1: String?) { error = "$p0 $p1" }
        // Only the error and its message are kept; the sale argument is dropped.
        override fun onTransactionCommError(p0: CoreSale?, p1: CoreError?, p2: String?) { error = "$p1 $p2" }
        override fun onSettingsRetrieved(p0: CoreSettings?) { results["settings"] = p0 }
        override fun onSaleResponse(p0: CoreSaleResponse?) { results["sale"] = p0 }
        override fun onRefundResponse(p0: CoreResponse?) { results["refund"] = p0 }
        override fun onTransactionListResponse(p0: CoreTransactions?) { results["list"] = p0 }
        override fun onTransactionRetrieved(p0: CoreResponse?) { results["transaction"] = p0 }
        override fun onReversalRetrieved(p0: CoreResponse?) { results["reversal"] = p0 }
        override fun onRequestCloseBatchResponse(p0: CoreCloseBatchResponse?) { results["batch"] = p0 }
        override fun onClosedBatchesSummaryResponse(p0: CoreClosedBatchesDataResponse?) { results["batches"] = p0 }
        override fun onClosedBatchTransactionsResponse(p0: CoreTransactions?) { results["batchTransactions"] = p0 }
        override fun onTransactionReportRetrieved(p0: CoreTransactionReports?) { results["report"] = p0 }
        override fun onBalanceInquiryRetrieved(p0: CoreResponse?) { results["balance"] = p0 }
        override fun onSecureTokenResponse(p0: CoreSecureTokenResponse?) { results["token"] = p0 }
    }
}
