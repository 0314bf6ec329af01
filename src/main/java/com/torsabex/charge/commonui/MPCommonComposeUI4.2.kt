package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope

object MPCommonComposeUI4 {

    /**
     * Customer List Screen composable function.
     */
    @Composable
    fun CustomerView(
        modalBottomSheetState: (Boolean) -> Unit,
        scope: CoroutineScope,
        address: MutableState<TextFieldValue>,
        customers: SnapshotStateList<MPCustomerDM>,
        listener: CustomerListener,
        addressListener: AddressListener,
        firstname: MutableState<TextFieldValue>,
        lastname: MutableState<TextFieldValue>,
        email: MutableState<TextFieldValue>,
        alternateemail: MutableState<TextFieldValue>,
        mobile: MutableState<TextFieldValue>,
        workphone: MutableState<TextFieldValue>,
        visible: MutableState<Int>,
        openDrawer: (() -> Unit)? = null
    ) {
        // imePadding keeps the Add New fields above the soft keyboard.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(color = Color(MPTheme.whiteColor))
                .fillMaxSize()
                .imePadding()
                .focusable()
                // Swallows taps so they don't reach views underneath
                .clickable {
                },
        ) {
            // The remembered state is fixed at first composition because remember has no keys, so
            // a different visible state passed in later is ignored and this screen keeps driving
            // the first one.
            val selectedTabRef = remember { visible }

            // MARK: - Screen TopBar
            if (openDrawer != null) {
                MPCommonComposeUI.MenuTopBar(title = "Customers", openDrawer = openDrawer)
            } else {
                // With no drawer callback, back goes to the Search tab (0) instead of leaving the
                // screen, so tapping it on Search changes nothing.
                MPCommonComposeUI.TopBar(
                    title = "Customers",
                    onBackTap = {
                        setSelectedTab(selectedTabRef, 0)
                    },
                    selectedTab = getSelectedTab(selectedTabRef)
                )
            }

            // MARK: - Tab Selection Bar to 'Search Customer'&'Add new Customer'
            MPCommonComposeUI2.commonTopSelectionBar(
                segmentedItemList = arrayListOf<Pair<Int, String>>(Pair(0, "Search"), Pair(1, "Add New")),
                size = if (!MPUtility.isPayrocFlavor()) dimensionResource(id = com.intuit.sdp.R.dimen._60sdp) else 0.dp,
                hideShadow = true,
                selectedTab = getSelectedTab(selectedTabRef),
                didTabSelect = { id ->
                    setSelectedTab(selectedTabRef, id)
                }
            )

            // Only 0 shows Search and only 1 shows Add New. Any other value leaves just the top
            // bar and the tab bar on screen.
            if (getSelectedTab(selectedTabRef) == 0) {

                // MARK: - 'Search Customer' Screen
                SearchCustomer(customers = customers, listener = listener)

            } else if (getSelectedTab(selectedTabRef) == 1) {

                // MARK: - 'Add New Customer' Screen
                AddNewCustomer(
                    modalBottomSheetState = modalBottomSheetState,
                    address = address,
                    listener = listener,
                    firstname = firstname,
                    lastname = lastname,
                    cemail = email,
                    aemail = alternateemail,
                    mphone = mobile,
                    ophone = workphone
                )
            }
        }
    }

    /**
     * Reading value during composition subscribes the caller, so a tab change through
     * setSelectedTab recomposes this screen.
     */
    private fun getSelectedTab(selectedTab: MutableState<Int>): Int = selectedTab.value

    private fun setSelectedTab(selectedTab: MutableState<Int>, value: Int) {
        selectedTab.value = value
    }
}
