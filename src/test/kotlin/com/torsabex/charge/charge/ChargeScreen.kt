package com.torsabex.charge.charge

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.commonui.MPCartListTransactionItem
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.lastClickTime
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPrinterManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.utils.MPEnums
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard's New Charge screen as a cashier uses it: Compose nodes by their text, the
 * app's View dialogs by the text of their views. Starts from a fresh sign-in with no order left
 * over from an earlier test of the run.
 */
class ChargeScreen(private val compose: ComposeTestRule) {
    lateinit var dash: MPDashScreen

    fun start(): ChargeScreen {
        MPAddOrderManager.removeCurrentOrder(true)
        MPEnums.currenDashLay = 0
        MPUtility.tempTenderedAmount.value = 0.0
        MPUtility.tempChangeAmount.value = 0.0
        MPPrinterManager.receiptPrinter = null
        // The View click debounce keeps the time of the last click, which an earlier test's clock set.
        lastClickTime = SystemClock.elapsedRealtime() - 400
        dash = AppSession.loginToDashboard(compose)
        settle()
        return this
    }

    fun settle() {
        AppSession.idle()
        compose.waitForIdle()
    }

    /**
     * The node showing [text], by default the last one: the screen's own control where the drawer
     * has the same one.
     */
    fun node(text: String, substring: Boolean = false, index: Int = -1): SemanticsNodeInteraction {
        // Items and categories come with the login's sync, and a category's items are read in the background.
        runCatching { AppSession.idleUntil(10_000) { shows(text, substring) } }
        return compose.onAllNodesWithText(text, substring = substring).let { it[if (index < 0) it.fetchSemanticsNodes().size + index else index] }
    }

    fun tap(text: String, substring: Boolean = false, index: Int = -1) {
        node(text, substring, index).performClick()
        settle()
    }

    fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /** Types into the last text field on screen (the one of the sheet or popup just opened). */
    fun typeInLastField(text: String) {
        compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement(text)
        settle()
    }

    /** The discount sheet's value field (the one above its Reason field). */
    fun typeDiscount(value: String) {
        compose.onAllNodes(hasSetTextAction() and hasText("Reason").not()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement(value)
        settle()
    }

    /** Opens the side menu and picks [screen]; the menu acts after it has closed. */
    fun drawer(screen: String) {
        tap("menu")
        compose.onAllNodesWithText(screen)[0].performClick()
        AppSession.idle()
    }

    fun addFromCatalog(category: String, item: String) {
        tap("Catalog")
        tap(category)
        tap(item)
    }

    fun cart() = tap("ic cart", substring = true)

    /** The cart's amount rows on screen (subtotal, discounts, taxes, payments, balance): label to amount. */
    fun cartRows(): Map<String, String> {
        val rows = LinkedHashMap<String, String>()
        fun walk(v: View) {
            if (v is MPCartListTransactionItem && v.isShown) {
                val (label, amount) = ArrayList<String>().also { collect(v, it) }
                rows[label.removeSuffix(":   ")] = amount
            } else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dash.window.decorView)
        return rows
    }

    // ------------------------------------------------------------------
    // View dialogs and toasts
    // ------------------------------------------------------------------

    fun <T : Dialog> dialog(type: Class<T>): T {
        AppSession.idleUntil(10_000) { ShadowDialog.getShownDialogs().any { type.isInstance(it) && it.isShowing } }
        @Suppress("UNCHECKED_CAST")
        return ShadowDialog.getShownDialogs().last { type.isInstance(it) && it.isShowing } as T
    }

    fun tapIn(dialog: Dialog, vararg texts: String) {
        texts.forEach { text -> clickable(find(dialog.window!!.decorView, text) ?: error("no '$text' in $dialog")).performClick() }
        AppSession.idle()
    }

    fun typeIn(dialog: Dialog, text: String) {
        (findType(dialog.window!!.decorView, EditText::class.java) as EditText).setText(text)
    }

    fun textsOf(dialog: Dialog): List<String> = ArrayList<String>().also { collect(dialog.window!!.decorView, it) }

    fun lastToast(): String? {
        AppSession.idle()
        return (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
    }

    private fun clickable(v: View): View = if (v.hasOnClickListeners()) v else clickable(v.parent as View)

    private fun find(v: View, text: String): View? {
        if ((v as? TextView)?.text?.toString() == text && v.visibility == View.VISIBLE) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun findType(v: View, type: Class<*>): View? {
        if (type.isInstance(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findType(v.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun collect(v: View, out: MutableList<String>) {
        (v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() && v.visibility == View.VISIBLE }?.let { out.add(it) }
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
}
