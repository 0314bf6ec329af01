package com.torsabex.charge.payments

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import com.bbpos.bbdevice.BBDeviceController
import com.google.gson.JsonParser
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.LocalDocuments
import com.torsabex.charge.helpers.payment.MPBBPOSManager
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.support.AppSession
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The charge screen of the dashboard as its user drives it: the catalog, the cart, the charge
 * sheet and the dialogs the payments open. Labels are matched as shown on screen.
 */
internal class ChargeScreen(private val compose: ComposeTestRule) {

    lateinit var dash: MPDashScreen

    /** Logs in and puts [item] of [category] in the cart; returns the order it starts. */
    fun loginWithItemInCart(category: String = "Coffee", item: String = "Espresso"): CBOrder {
        dash = AppSession.loginToDashboard(compose)
        click("Catalog")
        click(category)
        click(item)
        click("Cart")
        return MPAddOrderManager.currentOrder!!
    }

    /**
     * Pays on the card reader where the signed-in location surcharges cards, as the reader's
     * terminal does (set on the card choice, after the data refresh of the sign-in).
     */
    fun payOnTheReaderWithSurcharge() {
        click("Charge")
        click("Card")
        MPConfigurationManager.getLocationConfigurations()[SURCHARGE_CONFIG] = "1"
        click("Card Reader")
    }

    /** Taps the visible node showing [text] (the one with the fewest labels, the last of equals). */
    fun click(text: String) {
        // A collection keeps the nodes of its first fetch, so each look makes a new one.
        val query = { compose.onAllNodes(SemanticsMatcher("shows $text") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }) }
        var all = query()
        var nodes = all.fetchSemanticsNodes()
        val visible = { nodes.indices.filter { nodes[it].boundsInRoot.width > 0 && nodes[it].boundsInRoot.left >= 0 } }
        // Items and categories come with the login's sync, and a category's items are read in the background.
        runCatching { AppSession.idleUntil(10_000) { all = query(); nodes = all.fetchSemanticsNodes(); visible().isNotEmpty() } }
        check(visible().isNotEmpty()) {
            val shown = compose.onAllNodes(SemanticsMatcher("shows text") { it.config.getOrNull(SemanticsProperties.Text) != null })
                .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text].map { t -> t.text } }
            "nothing on screen shows \"$text\" (shown: $shown)"
        }
        all[visible().sortedWith(compareBy<Int> { nodes[it].config[SemanticsProperties.Text].size }.thenByDescending { it }).first()].performClick()
        AppSession.idle()
        compose.waitForIdle()
    }

    /** Charge button of the cart, then the charge sheet's [option] (and [subOption] of it). */
    fun charge(option: String, subOption: String? = null) {
        click("Charge")
        click(option)
        subOption?.let { click(it) }
    }

    /** Runs the app until [done]; a timeout names what the screen showed meanwhile. */
    fun waitFor(what: String, timeoutMs: Long = 60_000, done: () -> Boolean) {
        try {
            AppSession.idleUntil(timeoutMs, done)
        } catch (e: AssertionError) {
            val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { t -> t.view?.let { texts(it) } }
            throw AssertionError("no $what: screen ${dash.visibleFragment?.javaClass?.simpleName}, dialogs ${shownDialogTexts().filter { it.isNotEmpty() }}, toasts $toasts")
        }
    }

    fun showingDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Texts of every dialog shown so far (loaders included), in the order they were shown. */
    fun shownDialogTexts(): List<String> = ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }

    /** [view] and every view below it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] in the top showing dialog. */
    fun clickInDialog(text: String, dialog: Dialog = showingDialogs().last()) {
        var view = checkNotNull(find(dialog.window!!.decorView, text)) { "no \"$text\" in ${texts(dialog.window!!.decorView)}" }
        // A list cell takes the tap on its own view, around the label.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        AppSession.idle()
    }

    /** The payment document of the order's first check, as stored. */
    fun payment(order: CBOrder): CBPayment? {
        val stored = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.locationID) ?: return null
        return CouchbaseDBHelper.getPaymentDocumentByOrderID(order.orderID, MPLocationManager.locationID, stored.checkList!!.first().checkID)
    }

    fun storedOrder(order: CBOrder): CBOrder = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.locationID)!!

    companion object {
        /** The location's enableCreditSurcharge configuration. */
        private const val SURCHARGE_CONFIG = "CFG101"

        /**
         * A paired Chipper 3X reader (the firmware and configuration a surcharging terminal needs)
         * that will read [pan] when the app asks for a card.
         */
        fun pairReader(pan: String, tip: String = "0") {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE
            )
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val reader = adapter.getRemoteDevice("00:11:22:33:44:55")
            shadowOf(reader).setName("CHB3X-1234")
            shadowOf(adapter).setBondedDevices(setOf(reader))
            BBDeviceController.setTestReader("CHB30STANDIN01", "2.01.00.15", "WQZZ_TSYS_v9")
            BBDeviceController.setTestCard(BBDeviceController.TestCard(pan, "3012", "TEST CARD", "insert", "none", tip))
        }

        /**
         * Makes [gatewayID] the terminal's credit gateway, an active gateway of the location with
         * [props], in the local database only (sync stopped first), and reloads terminal and
         * gateways as the app does.
         */
        fun useCreditGateway(gatewayID: String, props: Map<String, Any?>) {
            LocalDocuments.stopSync()
            LocalDocuments.save("paymentGateway:$gatewayID", props + mapOf("docType" to "paymentGateway", "gatewayID" to gatewayID,
                "gatewayType" to "credit", "status" to 1, "locationID" to "L100", "commChannel" to "CC100"))
            LocalDocuments.save("terminal:T100", mapOf("gatewayIDList" to listOf(gatewayID, "GW104"), "gatewayID" to gatewayID))
            MPTerminalManager.refreshTerminalDocument()
            MPPaymentGatewayManager.refreshAllPaymentGateway()
        }

        /** The amount the local gateway stand-in booked for the sale [ref] (its outbox records each sale). */
        fun bookedSaleAmount(ref: String): Double =
            AppSession.outbox.readLines().map { JsonParser.parseString(it).asJsonObject }
                .single { it.get("kind").asString == "payment" && it.get("op")?.asString == "sale" && it.get("ref")?.asString == ref }
                .get("amount").asDouble

        /** Disconnects the reader the way the app's timer service does, and takes the card away. */
        fun unpairReader() {
            MPBBPOSManager.disconnectDevice()
            AppSession.idleUntil(10_000) { MPBBPOSManager.connectionLiveData.value != true }
            BBDeviceController.setTestCard(null)
            MPConfigurationManager.getLocationConfigurations().remove(SURCHARGE_CONFIG)
        }
    }
}
