package com.torsabex.charge.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.sync.SyncServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
     * Whether the sync server's copy of the order [orderID] carries what the app saved last: its invoiced
     * flag and total.
     */
    fun serverHoldsOrder(orderID: String): Boolean {
        val saved = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID) ?: return false
        // A server that is being restarted holds nothing yet.
        val doc = try { SyncServer.changedDoc("order:$orderID") } catch (e: java.io.IOException) { null } ?: return false
        return (doc["isInvoiced"] as? Number)?.toInt() == saved.isInvoiced && (doc["total"] as? Number)?.toDouble() == saved.total
    }
}
