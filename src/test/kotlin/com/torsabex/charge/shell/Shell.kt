package com.torsabex.charge.shell

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.support.AppSession
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Steps of the shell's tests: the side menu of the dashboard and the View-based dialogs. */
object Shell {
    /** Like AppSession.idleUntil, and lets Compose's clock (the drawer's animation) run too. */
    fun until(compose: ComposeTestRule, done: () -> Boolean) = AppSession.idleUntil { compose.waitForIdle(); done() }

    /** Taps the menu icon of the screen's top bar (a Compose "menu" or "back" glyph, or a View with the "menu" glyph). */
    fun openSideMenu(compose: ComposeTestRule, dash: MPDashScreen) {
        val icon = listOf("menu", "back").map { compose.onAllNodesWithText(it, useUnmergedTree = true) }
            .firstOrNull { it.fetchSemanticsNodes().isNotEmpty() }
        if (icon != null) icon.onFirst().performClick() else textView(dash.window.decorView, "menu")!!.performClick()
        until(compose) { dash.drawerState.isOpen }
    }

    /** Opens the side menu and taps the entry named [label]. */
    fun tapSideMenu(compose: ComposeTestRule, dash: MPDashScreen, label: String) {
        openSideMenu(compose, dash)
        compose.onAllNodesWithText(label).onFirst().performClick()
        until(compose) { dash.drawerState.isClosed }
    }

    /** The windows of finished activities leave the screen, as when the system destroys those activities. */
    fun dropFinishedWindows() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
            .filter { it.isFinishing && it.window.decorView.isAttachedToWindow }
            .forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
    }

    /** The side menu's entries, in their order (Refresh and Logout, always there, left out). */
    fun sideMenuEntries(compose: ComposeTestRule): List<String> =
        SIDE_MENU.filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    val SIDE_MENU = listOf("New Charge", "Customer management", "Pending orders", "Reports", "Transactions", "Catalog", "Invoices", "Terminal", "Settings")

    fun textView(root: View, text: String): TextView? = findView(root) { it is TextView && it.text.toString() == text } as TextView?

    fun findView(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), match) }
        else -> null
    }

    /** The dialog on screen that shows [text], once there is one. */
    fun dialogWith(compose: ComposeTestRule, text: String): Dialog {
        var dialog: Dialog? = null
        until(compose) {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && shows(it, text) }
            dialog != null
        }
        return dialog!!
    }

    /** The text of the toast shown last (the app's toasts show a TextView). */
    fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** Taps the View of [dialog] that shows [text]. */
    fun tap(dialog: Dialog, text: String) = tap(dialog.window!!.decorView, text)

    /** Taps what shows [text] in [root]: the text itself or the row around it that takes the click. */
    fun tap(root: View, text: String) {
        var view: View = textView(root, text) ?: throw AssertionError("no \"$text\" on screen")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Whether [dialog] shows [text]. */
    fun shows(dialog: Dialog, text: String): Boolean = textView(dialog.window!!.decorView, text) != null
}
