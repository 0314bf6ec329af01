/*
 * Runs the dashboard activity. A Compose modal drawer wraps the fragment container that shows one
 * drawer screen at a time, and the drawer lists only the screens the logged-in employee's
 * privileges allow. onCreate builds the Compose view, registers a fragment callback and fills the
 * menu through updateList, which maps each DrawerAppScreen to a ModelMenu, filters it with
 * isAllowed and sorts it. The shared currentScreenSelected state links these parts: the
 * resumed-fragment callback sets it through drawerScreenOf, each row draws its highlight from it,
 * and the launch action receives it. Back presses, permission results and activity results are
 * routed to the drawer, the back stack and the helpers.
 */
package com.torsabex.charge.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Text
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseScreen
import com.torsabex.charge.helpers.CBConfigKeys
import com.torsabex.charge.helpers.FragmentTransaction
import com.torsabex.charge.helpers.ImageSelectionHelper
import com.torsabex.charge.helpers.ModelMenu
import com.torsabex.charge.helpers.SideMenuSortingOrderComparator
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.payment.MPBBPOSManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.utils.ChargeEnums.DrawerAppScreen
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.catalog.CatalogFragment
import com.torsabex.charge.views.customermanagement.CustomerManagementFragment
import com.torsabex.charge.views.invoicelist.InvoiceListFragment
import com.torsabex.charge.views.newcharge.NewChargeFragment
import com.torsabex.charge.views.pendingorders.PendingOrdersFragment
import com.torsabex.charge.views.reports.MPSalesReportFragment
import com.torsabex.charge.views.settings.MPSettingsFragment
import com.torsabex.charge.views.terminal.MPTerminalFragment
import com.torsabex.charge.views.transactionhistory.TransactionHistoryFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The dashboard: a navigation drawer with the drawer screens the employee may open, and the
 * container in which those screens are shown.
 */
class MPDashScreen : MPBaseScreen() {
    /** Scope and state of the drawer; both are set by the first composition. */
    lateinit var coroutineScope: CoroutineScope
    lateinit var drawerState: DrawerState

    /**
     * The drawer rows are drawn from this snapshot list, so replacing its contents in updateList
     * recomposes the menu.
     */
    private val sideMenu: SnapshotStateList<ModelMenu> = mutableStateListOf()
    /**
     * Starts at NewCharge. DashView takes this starting value as the first screen shown, and the
     * fragment callback later moves it to whichever drawer screen resumes.
     */
    private val currentScreenSelected: MutableState<DrawerAppScreen> = mutableStateOf(DrawerAppScreen.NewCharge)

    /** Whether the payment under way was started as a card payment (false for cash). */
    @set:JvmName("setIsFromCard")
    var isFromCard = false

    /**
     * The property's setter is renamed to setIsFromCard because its default JVM name would be
     * setFromCard and clash with this method. Java callers can therefore use either name.
     */
    fun setFromCard(fromCard: Boolean) {
        isFromCard = fromCard
    }

    /**
     * The getter is renamed because its default JVM name, getVisibleFragment, is the name of the
     * method it calls.
     */
    @get:JvmName("visibleFragmentValue")
    val visibleFragment: Fragment?
        get() = getVisibleFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Compose view becomes mainLayout's only child and fills it at MATCH_PARENT in both
        // directions.
        mainLayout = ConstraintLayout(this)
        val composeView = ComposeView(this).apply {
            setContent { ChargeTheme { DashView() } }
        }
        mainLayout.addView(composeView, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(mainLayout)
        // The highlighted drawer item follows the screen that is shown.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callback is registered with recursive set to false, so only fragments of the
            // activity's own manager move the highlight, not their child fragments.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // A fragment that is not a drawer screen maps to null and leaves the current
                // highlight unchanged.
                drawerScreenOf(f)?.let { currentScreenSelected.value = it }
            }
        }, false)
        // The menu is first filled here; updateList is public, so it can be called again to
        // rebuild the menu.
        updateList()
    }

    @Composable
    private fun DashView() {
        // Both values come from remember, so recompositions hand back the same objects and the
        // lateinit fields stay valid once set. Before the first composition they are unset, which
        // is why onBackPressed checks isInitialized.
        drawerState = rememberDrawerState(DrawerValue.Closed)
        coroutineScope = rememberCoroutineScope()
        val openDrawer = remember { DashboardDrawerOpener(this) }
        // The value is remembered once, so later selection changes made by the fragment callback
        // do not change the screen argument passed to the container.
        val startScreen = remember { currentScreenSelected.value }
        ModalDrawer(
            drawerState = drawerState,
            drawerBackgroundColor = Color(MPTheme.sideMenuColor),
            drawerContent = { SideMenuContent(this@MPDashScreen, sideMenu).Content() }
        ) {
            frameID = FragmentTransaction.DashFragmentContainer(
                modifier = Modifier.fillMaxSize(),
                fragmentManager = supportFragmentManager,
                screen = startScreen,
                openDrawer = openDrawer
            )
        }
    }

    /** The side menu: the drawer screens, then refresh and logout. */
    @Composable
    fun NavigationDashboardView(sideMenu: SnapshotStateList<ModelMenu>) {
        // Both actions are remembered, so every recomposition of the menu hands the rows the same
        // instances.
        val closeDrawer = remember { CloseNavigationDrawerAction(this) }
        val openDrawer = remember { OpenNavigationDrawerAction(this) }
        Column(modifier = Modifier.fillMaxSize().background(Color(MPTheme.sideMenuColor))) {
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 16.dp)) {
                // Each row draws its highlight from the shared selection compared with its own
                // screen type. A click builds the launch action with that same state, so selecting
                // a row and resuming its fragment both update one value.
                items(sideMenu) { menu ->
                    SideMenuRow(
                        menu.icon, menu.name,
                        Modifier.drawBehind(DrawerSelectionIndicator(currentScreenSelected, menu.type))
                            .clickable(onClick = CloseDrawerAndLaunchScreenAction(closeDrawer, currentScreenSelected, menu.type, openDrawer))
                    )
                }
            }
            // The drawer is closed before the refresh starts.
            SideMenuRow(localizedString(R.string.icon_update), localizedString(R.string.refresh), Modifier.clickable {
                closeDrawer()
                RefreshAllDataAction()
            })
            SideMenuRow(localizedString(R.string.icon_logout), localizedString(R.string.logout), Modifier.clickable(onClick = LogoutConfirmAction(closeDrawer)))
        }
    }

    @Composable
    private fun SideMenuRow(icon: String?, name: String?, modifier: Modifier) {
        Row(modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null icon or name renders as empty text. The icon string is drawn in the icon
            // font, so it shows as a glyph, and a null mediumFont leaves the name in the default
            // font.
            Text(text = icon ?: "", color = Color(MPTheme.whiteColor), fontSize = 20.sp, fontFamily = FontFamily(MPTheme.fontIcon))
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = name ?: "", color = Color(MPTheme.whiteColor), fontSize = 15.sp, fontFamily = MPTheme.mediumFont?.let { FontFamily(it) })
        }
    }

    /** Rebuilds the side menu from the drawer screens the current employee's privileges allow. */
    fun updateList() {
        // Every drawer screen is mapped to a menu item first, then items the employee may not see
        // are dropped, and the rest are sorted with the comparator.
        val menus = DrawerAppScreen.values().map { menuFor(it) }.filter { isAllowed(it) }
            .sortedWith(SideMenuSortingOrderComparator<ModelMenu>())
        // The new list is built before this block and swapped in on the UI thread. runOnUiThread
        // runs at once when already there, as it is when called from onCreate.
        runOnUiThread {
            sideMenu.clear()
            sideMenu.addAll(menus)
        }
    }

    private fun menuFor(screen: DrawerAppScreen): ModelMenu {
        // The when has no else, so adding a DrawerAppScreen constant fails to compile until it
        // gets a name and an icon here.
        val (name, icon) = when (screen) {
            DrawerAppScreen.NewCharge -> R.string.new_charge to R.string.icon_charge
            DrawerAppScreen.CustomerManagement -> R.string.customer_management to R.string.icon_user
            DrawerAppScreen.PendingOrders -> R.string.pending_orders to R.string.icon_orders
            DrawerAppScreen.Reports -> R.string.reports to R.string.icon_reports
            DrawerAppScreen.TransactionHistory -> R.string.transactions to R.string.icon_transactions
            DrawerAppScreen.ItemCatalog -> R.string.catalog to R.string.icon_catalog
            DrawerAppScreen.Invoice -> R.string.invoices to R.string.icon_invoice
            DrawerAppScreen.Terminal -> R.string.terminal to R.string.icon_hardware
            DrawerAppScreen.Settings -> R.string.settings to R.string.icon_setting
        }
        // NewCharge, PendingOrders and Terminal fall to the else branch and get no privilege, so
        // isAllowed always keeps them.
        val (priv, privType) = when (screen) {
            DrawerAppScreen.CustomerManagement -> CBConfigKeys.Priv_HideCustomerOnLeftMenu to PRIV_HIDES
            DrawerAppScreen.Reports -> CBConfigKeys.Priv_HideReportsOnLeftMenu to PRIV_HIDES
            DrawerAppScreen.TransactionHistory -> CBConfigKeys.PrivShowChargeTransactionHistory to PRIV_SHOWS
            DrawerAppScreen.ItemCatalog -> CBConfigKeys.PrivShowChargeCatalog to PRIV_SHOWS
            DrawerAppScreen.Invoice -> CBConfigKeys.PrivShowChargeInvoice to PRIV_SHOWS
            DrawerAppScreen.Settings -> CBConfigKeys.Priv_AllowSettingsAccess to PRIV_SHOWS
            else -> null to null
        }
        // sortingOrder is the enum's ordinal, e.g. 0 for NewCharge, the first constant.
        return ModelMenu(
            name = localizedString(name), icon = localizedString(icon), type = screen,
            priv = priv, privType = privType, sortingOrder = screen.ordinal
        )
    }

    /** A "show" privilege must be 1, a "hide" privilege must not be 1; items without one always show. */
    private fun isAllowed(menu: ModelMenu): Boolean {
        // Items with no privilege key return true before any lookup. For example,
        // PrivShowChargeCatalog with value 0 hides the catalog, while Priv_HideReportsOnLeftMenu
        // with value 0 keeps the reports item.
        val value = MPEmployeeManager.getIntValueForKey(menu.priv ?: return true)
        return when (menu.privType) {
            PRIV_SHOWS -> value == 1
            PRIV_HIDES -> value != 1
            else -> true
        }
    }

    /**
     * The checks use is, so a subclass of any of these fragments also maps to its drawer screen.
     */
    private fun drawerScreenOf(fragment: Fragment): DrawerAppScreen? = when (fragment) {
        is NewChargeFragment -> DrawerAppScreen.NewCharge
        is CustomerManagementFragment -> DrawerAppScreen.CustomerManagement
        is PendingOrdersFragment -> DrawerAppScreen.PendingOrders
        is MPSalesReportFragment -> DrawerAppScreen.Reports
        is TransactionHistoryFragment -> DrawerAppScreen.TransactionHistory
        is CatalogFragment -> DrawerAppScreen.ItemCatalog
        is InvoiceListFragment -> DrawerAppScreen.Invoice
        is MPTerminalFragment -> DrawerAppScreen.Terminal
        is MPSettingsFragment -> DrawerAppScreen.Settings
        else -> null
    }

    /** The card reader's Bluetooth permissions (MPBBPOSManager asks for them): once granted, its setup goes on. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is forwarded to the image helper, whatever its request code.
        ImageSelectionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // all() is true on an empty array, so without isNotEmpty an interrupted request with no
        // results would count as granted.
        if (requestCode == MPBBPOSManager.REQUEST_PERMISSIONS && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            MPBBPOSManager.checkSettings()
        }
    }

    /** The image picked in the gallery or taken with the camera (ImageSelectionHelper starts both from here). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImageSelectionHelper.onActivityResult(requestCode, resultCode, data)
    }

    /** Closes an open drawer, else goes back one screen, else leaves the dashboard. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // drawerState is set only during the first composition, so a back press before then skips
        // the drawer check.
        when {
            ::drawerState.isInitialized && drawerState.isOpen -> CloseNavigationDrawerAction(this)()
            // popBackStack is asynchronous: the previous fragment resumes after this returns, and
            // the callback then moves the highlight to it.
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            else -> super.onBackPressed()
        }
    }

    /**
     * Codes stored in ModelMenu.privType that tell isAllowed how to read the privilege value.
     */
    companion object {
        private const val PRIV_SHOWS = 1
        private const val PRIV_HIDES = 2
    }
}
