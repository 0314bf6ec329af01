package com.torsabex.charge.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.support.AppSession
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URI
import java.util.Base64

/** View-based dialogs and toasts of this group's screens, read the way a user sees them. */
object Screens {
    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks [text] in the newest showing dialog that holds it, once one does. */
    fun clickInDialog(text: String) {
        var view: View? = null
        AppSession.idleUntil {
            view = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
                .firstNotNullOfOrNull { d -> d.window?.decorView?.let { find(it, text) } }
            view != null
        }
        view!!.performClick()
    }

    /** The text of the newest toast the app showed. */
    fun lastToast(): String? {
        AppSession.idle()
        return shadowOf(RuntimeEnvironment.getApplication()).shownToasts.lastOrNull()?.view?.let { texts(it).joinToString(" ") }
    }

    /**
     * Whether the sync server's copy of the order [orderID] (its changes feed for the logged-in database)
     * carries what the app saved last: its invoiced flag and total.
     */
    fun serverHoldsOrder(orderID: String): Boolean {
        val saved = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID) ?: return false
        val sso = MPSSOManager.getSSOObjectDecrypted()!!
        val base = URI(sso.syncURL!!.replaceFirst("wss://", "https://").replaceFirst("ws://", "http://"))
        val conn = base.resolve(base.path + "/_changes?since=0").toURL().openConnection() as HttpURLConnection
        val auth = Base64.getEncoder().encodeToString("${AppSession.OWNER_EMAIL}:${AppSession.OWNER_PASSWORD}".toByteArray())
        conn.setRequestProperty("Authorization", "Basic $auth")
        // A server that is being restarted holds nothing yet.
        val body = try { conn.inputStream.use { it.readBytes().decodeToString() } } catch (e: java.io.IOException) { return false }
        val results = JsonParser.parseString(body).asJsonObject.getAsJsonArray("results")
        val doc = results.mapNotNull { it.asJsonObject.get("doc")?.asJsonObject }
            .lastOrNull { it.get("orderID")?.asString == orderID && it.get("docType")?.asString == "order" } ?: return false
        fun number(key: String) = doc.get(key)?.takeUnless { it.isJsonNull }?.asDouble
        return number("isInvoiced") == saved.isInvoiced?.toDouble() && number("total") == saved.total
    }
}
