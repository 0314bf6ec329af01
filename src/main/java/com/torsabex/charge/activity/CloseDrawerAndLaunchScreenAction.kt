/*
 * Handles a click on a side-drawer item. It closes the drawer, waits briefly on a background
 * coroutine, and then either opens the chosen screen or, if the click was on the current item,
 * offers to hold the current order and start a new one. MPUtility.enableSideMenuClick acts as a
 * shared gate. It must be true for navigation, and it is set to false here before navigating.
 */
package com.torsabex.charge.activity

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPEnums
import com.torsabex.charge.views.newcharge.NewChargeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CloseDrawerAndLaunchScreenAction(
    private val closeDrawer: () -> Unit,
    private val currentScreenSelected: MutableState<ChargeEnums.DrawerAppScreen>,
    private val screen: ChargeEnums.DrawerAppScreen,
    private val openDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        closeDrawer()
        // The work runs in a new CoroutineScope on Dispatchers.IO that is not tied to any
        // lifecycle, so the wait and the calls below happen off the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            // Waits 170 ms after asking the drawer to close, so the selection check below reads
            // the state after that pause.
            delay(170)
            // Navigates only if the target differs from the current selection and the gate is
            // open. For example, tapping Reports while Reports is selected goes to the else
            // branch.
            if (currentScreenSelected.value != screen && MPUtility.enableSideMenuClick) {
                // Closing the gate before navigating sends any further tap during this transition
                // to the else branch instead of starting a second navigation.
                MPUtility.enableSideMenuClick = false
                when (screen) {
                    ChargeEnums.DrawerAppScreen.NewCharge -> {
                        // Only NewCharge resets MPEnums.currenDashLay to 0 and refreshes order and
                        // table before navigating. Every other listed screen navigates first and
                        // refreshes afterwards.
                        MPEnums.currenDashLay = 0
                        MPCommonFunctions.updateOrderAndTable()
                        MPUtility.goToNewChargeScreen(openDrawer = openDrawer)
                    }

                    ChargeEnums.DrawerAppScreen.CustomerManagement -> {
                        MPUtility.goToCustomerManagementScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.Reports -> {
                        MPUtility.goToSalesReportsScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.Invoice -> {
                        MPUtility.goToInvoiceScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }


                    ChargeEnums.DrawerAppScreen.TransactionHistory -> {
                        MPUtility.goToTransactionHistoryScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.PendingOrders -> {
                        MPUtility.goToPendingOrdersScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.ItemCatalog -> {
                        MPUtility.goToCatalogScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.Terminal -> {
                        MPUtility.goToTerminalScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    ChargeEnums.DrawerAppScreen.Settings -> {
                        MPUtility.goToSettingsScreen(openDrawer = openDrawer)
                        MPCommonFunctions.updateOrderAndTable()
                    }

                    else -> {
                    }
                }
            } else {
                // This branch runs on a repeat tap or while the gate is closed. It acts only when
                // an order has already been started.
                if (MPAddOrderManager.anyInitiatedOrder != null) {
                    val currentTopActivity = (MPUtility.getTopActivity() as? MPDashScreen)
                    // A failed cast gives null, so the dialog appears only when the top activity
                    // is an MPDashScreen showing a NewChargeFragment.
                    if (currentTopActivity?.visibleFragment is NewChargeFragment) {
                        MPDialogManager.showSmallConfirmationDialog(
                            message = "Do you want to start a new order?",
                            title = "New Order",
                            listeners = object : CommonListeners {
                                override fun onPositive() {
                                    // Only onPositive is overridden here, so confirming holds the
                                    // current order and starts a new one.
                                    MPCommonFunctions.holdAndStartNewOrder()
                                }
                            })
                    }
                }
            }
        }
    }
}
