package com.torsabex.charge.payments

import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.Gson
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.paymentdone.PaymentDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder

/**
 * Card payments of the charge screen on the terminal's web gateway: the gateway's hosted card
 * page (TSYS, WorldNet, AuthNet) and the TSYS token sale of a card on file, at the local gateway
 * stand-in. The test plays the browser's part for the page: it loads it, posts its form and hands
 * the page's reply to the dialog's JavaScript interface. The cart holds one espresso: 2.71.
 */
@RunWith(RobolectricTestRunner::class)
class HostedPagePaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ChargeScreen(compose)

    @After
    fun tearDown() {
        AppSession.close()
        // The paid order and its customer stay the app's current ones otherwise.
        MPAddOrderManager.removeCurrentOrder(true)
    }

    /** Makes [gatewayID] the terminal's credit gateway, a web gateway (the hosted pages' kind). */
    private fun useWebGateway(gatewayID: String, props: Map<String, Any?> = emptyMap()) =
        ChargeScreen.useCreditGateway(gatewayID, props + ("appType" to "web"))

    /** The hosted page's web view, once the charge opened it. */
    private fun hostedPage(): WebView {
        screen.waitFor("hosted page") { screen.showingDialogs().any { d -> screen.views(d.window!!.decorView).any { it is WebView } } }
        return screen.showingDialogs().flatMap { screen.views(it.window!!.decorView) }.filterIsInstance<WebView>().last()
    }

    /** Loads the page, posts its card form with [card] and hands the page's reply to the app. */
    private fun payOnThePage(page: WebView, card: Map<String, String>) {
        val url = shadowOf(page).lastLoadedUrl
        val form = request(url, null)
        assertTrue(form, form.contains("<form method=\"post\""))
        shadowOf(page).webViewClient.onPageFinished(page, url)
        val param = Regex("name=\"param\" value=\"([^\"]*)\"").find(form)!!.groupValues[1]
        val reply = request(url.substringBefore('?'), (card + ("param" to param)).entries.joinToString("&") {
            it.key + "=" + URLEncoder.encode(it.value, "UTF-8") })
        val message = Gson().fromJson(Regex("Android\\.postMessage\\((\".*?\")\\);").find(reply)!!.groupValues[1], String::class.java)
        val bridge = shadowOf(page).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge, message)
        AppSession.idle()
    }

    private fun request(url: String, form: String?): String {
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private fun assertPaidAt(gateway: CBEnums.MPPaymentGateway, order: CBOrder, cardEnding: String) {
        screen.waitFor("payment done") { screen.dash.visibleFragment is PaymentDoneFragment }
        val sale = screen.payment(order)!!.transactionList!!.single()
        assertEquals(gateway.rawValue, sale.gateWay)
        assertEquals(2.71, sale.paidAmount!!, 0.001)
        assertEquals(ChargeScreen.bookedSaleAmount(sale.transactionRef), sale.paidAmount!!, 0.001)
        assertTrue(sale.cardNumber, sale.cardNumber.endsWith(cardEnding))
        assertEquals(1, screen.storedOrder(order).isClosed)
    }

    /** Manual entry of [cardNumber] on [gatewayID]'s hosted page pays the check at [gateway]. */
    private fun manualEntryPaysOnTheHostedPage(gatewayID: String, gateway: CBEnums.MPPaymentGateway, cardNumber: String, props: Map<String, Any?> = emptyMap()) {
        val order = screen.loginWithItemInCart()
        useWebGateway(gatewayID, props)
        screen.charge("Card", "Manual Entry")
        payOnThePage(hostedPage(), typedCard(cardNumber))
        assertPaidAt(gateway, order, cardNumber.takeLast(4))
    }

    private fun typedCard(cardNumber: String) = mapOf("cardNumber" to cardNumber, "expDate" to "1230", "cvv" to "123", "cardHolder" to "Test Card")

    @Test
    fun tsysManualEntryPaysOnTheHostedPage() = manualEntryPaysOnTheHostedPage("GW101", CBEnums.MPPaymentGateway.TSYS, "4111111111111111")

    /** The page's reply reaches the app through the validation request the page view polls. */
    @Test
    fun worldNetManualEntryPaysOnTheHostedPage() = manualEntryPaysOnTheHostedPage("GW103", CBEnums.MPPaymentGateway.WORLDNET, "5555555555554444")

    @Test
    fun authNetManualEntryPaysOnTheHostedPage() = manualEntryPaysOnTheHostedPage("GW190", CBEnums.MPPaymentGateway.AUTHNET, "4111111111111111",
        mapOf("name" to "authnet", "environment" to "production", "transType" to "sale", "currencyCode" to "USD"))

    /** A declined card leaves the page up for another card, whose approval pays the check. */
    @Test
    fun tsysHostedPagePaysWithAnotherCardAfterADecline() {
        val order = screen.loginWithItemInCart()
        useWebGateway("GW101")
        screen.charge("Card", "Manual Entry")
        val page = hostedPage()
        payOnThePage(page, typedCard("4000000000000002"))
        assertTrue(screen.texts(ShadowToast.getLatestToast().view!!).contains("Do not honor"))
        assertEquals(page, hostedPage())
        payOnThePage(page, typedCard("4111111111111111"))
        assertPaidAt(CBEnums.MPPaymentGateway.TSYS, order, "1111")
    }

    @Test
    fun tsysCardOnFileIsChargedByItsToken() {
        val order = screen.loginWithItemInCart()
        useWebGateway("GW101")
        // Card on file asks for the order's customer first, then lists the customer's cards.
        screen.charge("Card on File")
        // The list shows a page of customers by first name: the customer is searched for.
        screen.waitFor("customer search") { compose.onAllNodes(hasSetTextAction() and hasText("Search customer")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction() and hasText("Search customer")).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement("Jane")
        screen.waitFor("customer list") { compose.onAllNodes(hasText("Jane Doe")).fetchSemanticsNodes().isNotEmpty() }
        screen.click("Jane Doe")
        screen.waitFor("cards on file") { screen.showingDialogs().any { "1111" in screen.texts(it.window!!.decorView) } }
        screen.clickInDialog("1111")
        screen.waitFor("confirmation") { "Yes" in screen.texts(screen.showingDialogs().last().window!!.decorView) }
        screen.clickInDialog("Yes")
        assertPaidAt(CBEnums.MPPaymentGateway.TSYS, order, "1111")
    }
}
