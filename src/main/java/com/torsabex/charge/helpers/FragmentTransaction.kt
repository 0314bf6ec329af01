/*
 * Composable helpers embed a FragmentContainerView in Compose and pick the first screen shown in
 * it. Each helper keeps a generated view id and an initialized flag in saveable state, so both
 * survive activity recreation. On the first update call it asks MPUtility to navigate to a
 * starting screen. On later update calls it hands the view to the fragment manager through
 * reflection. Each helper returns the container id.
 */
package com.torsabex.charge.helpers

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.torsabex.charge.utils.ChargeEnums

object FragmentTransaction {
    @Composable
    fun FragmentContainer(
        modifier: Modifier = Modifier,
        type: Int = 1,
        fragmentManager: FragmentManager
    ): Int {
        // The id is generated once and saved, so a recreated view gets the same id and restored
        // fragments can find their container again.
        val containerId = rememberSaveable { mutableIntStateOf(View.generateViewId()) }
        val initialized = rememberSaveable { mutableStateOf(false) }
        AndroidView(
            factory = { context -> FragmentContainerView(context).apply { id = containerId.intValue } },
            modifier = modifier,
            update = {
                if (!initialized.value) {
                    // Only type 2 opens the terminal screen, without a back stack entry; any other
                    // value, including the default 1, opens login.
                    if (type == 2) {
                        MPUtility.goToTerminalScreen(addToBackStack = false)
                    } else {
                        MPUtility.goToLoginScreen()
                    }
                    // Set after navigating so later updates skip it; since it is saved, a restored
                    // composition does not navigate again but takes the else branch instead.
                    initialized.value = true
                } else {
                    // Runs on every update after the first, including the first update of a
                    // restored composition.
                    onContainerAvailable(fragmentManager, it)
                }
            }
        )
        // Read during composition, so callers get the same id the factory assigns to the view.
        return containerId.intValue
    }

    @Composable
    fun SplashFragmentContainer(
        modifier: Modifier = Modifier,
        fragmentManager: FragmentManager
    ): Int {
        // Holds the id as a boxed Int state rather than an int state, but it is generated and
        // saved the same way.
        val containerId = rememberSaveable { mutableStateOf(View.generateViewId()) }
        var initialized = rememberSaveable { mutableStateOf(false) }
        val view = AndroidView(
            factory = { context -> FragmentContainerView(context).apply { id = containerId.value } },
            modifier = modifier,
            update = {
                if (!initialized.value) {
                    // The splash container always starts on the splash screen, with no choice of
                    // type.
                    MPUtility.goToSplashScreen()
                    initialized.value = true
                } else {
                    onContainerAvailable(fragmentManager, it)
                }
            }
        )
        return containerId.value
    }

    @Composable
    fun DashFragmentContainer(
        modifier: Modifier = Modifier,
        fragmentManager: FragmentManager,
        screen: ChargeEnums.DrawerAppScreen?,
        openDrawer: () -> Unit
    ): Int {
        val containerId = rememberSaveable { mutableIntStateOf(View.generateViewId()) }
        val initialized = rememberSaveable { mutableStateOf(false) }
        AndroidView(
            factory = { context -> FragmentContainerView(context).apply { id = containerId.intValue } },
            modifier = modifier,
            update = {
                if (!initialized.value) {
                    // Each drawer screen gets the openDrawer callback; a null screen or any
                    // unlisted value falls back to new charge.
                    when (screen) {
                        ChargeEnums.DrawerAppScreen.NewCharge -> MPUtility.goToNewChargeScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.CustomerManagement -> MPUtility.goToCustomerManagementScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.Reports -> MPUtility.goToSalesReportsScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.Invoice -> MPUtility.goToInvoiceScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.TransactionHistory -> MPUtility.goToTransactionHistoryScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.PendingOrders -> MPUtility.goToPendingOrdersScreen(openDrawer = openDrawer)
                        ChargeEnums.DrawerAppScreen.ItemCatalog -> MPUtility.goToCatalogScreen(openDrawer = openDrawer)
                        else -> { MPUtility.goToNewChargeScreen(openDrawer = openDrawer) }
                    }
                    initialized.value = true
                } else {
                    onContainerAvailable(fragmentManager, it)
                }
            }
        )
        return containerId.intValue
    }

    // Hands the recreated container view back to the fragment manager through its non-public onContainerAvailable.
    private fun onContainerAvailable(fragmentManager: FragmentManager, it: FragmentContainerView) {
        // Looked up by name with a single FragmentContainerView parameter; getDeclaredMethod
        // throws NoSuchMethodException if FragmentManager declares no such method.
        val method = FragmentManager::class.java.getDeclaredMethod(
            /* name = */ "onContainerAvailable",
            /* ...parameterTypes = */ FragmentContainerView::class.java
        )
        // Required because the method is not public; without it invoke throws
        // IllegalAccessException.
        method.isAccessible = true
        method.invoke(fragmentManager, it)
    }
}
