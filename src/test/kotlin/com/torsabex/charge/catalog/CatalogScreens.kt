package com.torsabex.charge.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.google.gson.Gson
import com.torsabex.charge.activity.DashboardDrawerOpener
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.support.AppSession
import java.net.HttpURLConnection
import java.net.URI
import java.util.Base64
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Steps the catalog, report and terminal tests share: the drawer, and the sync server's store. */
internal object CatalogScreens {

    /** Opens the drawer with the screen's menu action and taps the entry [name]. */
    fun openFromDrawer(compose: ComposeTestRule, dash: MPDashScreen, name: String) {
        DashboardDrawerOpener(dash)()
        AppSession.idle()
        compose.waitForIdle()
        compose.onNode(drawerList).performScrollToNode(hasText(name))
        compose.onNode(hasText(name) and hasAnyAncestor(drawerList)).performClick()
        AppSession.idle()
    }

    private val drawerList = hasScrollToNodeAction() and hasAnyDescendant(hasText("Pending orders"))

    /** The node showing [text] on the screen, not in the drawer. */
    fun onScreen(compose: ComposeTestRule, text: String) = compose.onNode(hasText(text) and !hasAnyAncestor(drawerList))

    /** The documents the sync server holds for the logged-in database, by document id. */
    @Suppress("UNCHECKED_CAST")
    fun serverDocuments(): Map<String, Map<String, Any?>> {
        val sso = MPSSOManager.getSSOObjectDecrypted()!!
        val base = URI(sso.syncURL!!.replaceFirst("wss://", "https://").replaceFirst("ws://", "http://"))
        val conn = base.resolve(base.path + "/_changes?since=0").toURL().openConnection() as HttpURLConnection
        val auth = Base64.getEncoder().encodeToString("${AppSession.OWNER_EMAIL}:${AppSession.OWNER_PASSWORD}".toByteArray())
        conn.setRequestProperty("Authorization", "Basic $auth")
        val body = conn.inputStream.use { it.readBytes().decodeToString() }
        val results = (Gson().fromJson(body, Map::class.java)["results"] as List<Map<String, Any?>>)
        return results.filter { it["deleted"] != true }.associate { it["id"] as String to (it["doc"] as Map<String, Any?>) }
    }

    /** Marks catalog entries a test made as deleted (as the editor's delete does) once the server holds them. */
    fun purge(vararg itemIDs: String) {
        for (id in itemIDs) com.torsabex.charge.couchbase.CouchbaseDBHelper.updateCBItemWithPartialData(id, mapOf("isPurged" to 1))
        AppSession.idleUntil { serverDocuments().let { docs -> itemIDs.all { (docs["item:$it"]?.get("isPurged") as? Number)?.toInt() == 1 } } }
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    fun latestToast(): String? = ShadowToast.getLatestToast()?.view?.let { allTexts(it).firstOrNull() }

    /** Taps the view showing [text] in the dialog shown last. */
    fun tapInLatestDialog(text: String) {
        AppSession.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialogTexts().contains(text) }
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()
        AppSession.idle()
    }

    /** Every text shown in the dialog shown last. */
    fun latestDialogTexts(): List<String> = allTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Every text shown in the view tree of [root]. */
    fun texts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotEmpty() }

    /** The shown view of [root] with the text [text]. */
    fun viewWithText(root: View, text: String): View = views(root).first { it is TextView && it.isShown && it.text.toString() == text }

    private fun allTexts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
