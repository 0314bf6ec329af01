package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.model.MPOrderPayment

/**
 * Invoice bottom sheet screen. It keeps its filter state and hands the
 * sheet and body content off to the sheet and content composables.
 */
object MPCommonComposeUI4 {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun InvoiceBottomSheetView(
        selected: String,
        selectedDate: String,
        selectionPos: CBEnums.MPOrderStatusType,
        element: Int,
        setSelected: (String) -> Unit,
        onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
        setSelectedDate: (String) -> Unit,
        onDateSelectionChange: (Int) -> Boolean,
        onApplyFilters: () -> Boolean,
        invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
        cbInvoices: ArrayList<MPOrderPayment>,
        openDrawer: () -> Unit,
        refreshData: (String) -> Unit,
        currentSearch: String,
        listener: OrderListeners
    ) {
        // The tab index is shared by the sheet and the body so both see one selection; it starts
        // at 0 and survives recomposition.
        val selectedTab = remember { mutableIntStateOf(0) }
        val selectedLocal = selected.ifEmpty { selected }
        val selectionPosLocal = selectionPos.takeIf { it != CBEnums.MPOrderStatusType.None } ?: selectionPos
        val selectedDateLocal = selectedDate.ifEmpty { selectedDate }
        val elementLocal = element.takeIf { it != 0 } ?: element
        val scaffoldState = rememberBottomSheetScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        // Reading currentValue here makes it the effect key, so the headline is recomputed only
        // when the sheet settles, not on every drag frame.
        val sheetState = scaffoldState.bottomSheetState.currentValue
        // Re-run whenever the sheet settles into a new state
        LaunchedEffect(sheetState) {
            InvoiceBottomSheetViewEffect(scaffoldState = scaffoldState)
        }
        // A peek height of zero hides the sheet completely when collapsed, so it only appears when
        // expanded through scaffoldState.
        val sheetPeekHeight = 0.sdp

        // Both slots get the same scaffoldState and coroutineScope, so either one can expand or
        // collapse the sheet.
        BottomSheetScaffold(
            sheetContent = {
                InvoiceBottomSheetViewSheet(
                    setSelected = setSelected,
                    onSelectionChange = onSelectionChange,
                    setSelectedDate = setSelectedDate,
                    onDateSelectionChange = onDateSelectionChange,
                    onApplyFilters = onApplyFilters,
                    selected = selectedLocal,
                    selectionPos = selectionPosLocal,
                    selectedDate = selectedDateLocal,
                    element = elementLocal,
                    coroutineScope = coroutineScope,
                    scaffoldState = scaffoldState,
                    selectedTab = selectedTab,
                    selectedParam = selected,
                    selectedDateParam = selectedDate,
                    selectionPosParam = selectionPos,
                    elementParam = element
                )
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            sheetPeekHeight = sheetPeekHeight,
            content = {
                InvoiceBottomSheetViewContent(
                    invoices = invoices,
                    cbInvoices = cbInvoices,
                    coroutineScope = coroutineScope,
                    selectedTab = selectedTab,
                    openDrawer = openDrawer,
                    refreshData = refreshData,
                    setSelected = setSelected,
                    onSelectionChange = onSelectionChange,
                    setSelectedDate = setSelectedDate,
                    onDateSelectionChange = onDateSelectionChange,
                    currentSearch = currentSearch,
                    listener = listener,
                    scaffoldState = scaffoldState
                )
            }
        )
    }

    /**
     * Mirrors the sheet state into the shared MPCommonViewModel: the headline shows "Filters"
     * while expanded and "Invoices" otherwise.
     */
    @OptIn(ExperimentalMaterialApi::class)
    suspend fun InvoiceBottomSheetViewEffect(scaffoldState: BottomSheetScaffoldState) {
        // Fetched on every call rather than captured, so the update goes to the current shared
        // screen model.
        val screenModelLocal = ScreenModelInstanceManager.getScreenModel<MPCommonViewModel>()
        // Only Expanded counts as searching; Collapsed, and any value still mid-drag, sets
        // currentSearch to false.
        screenModelLocal.currentSearch = scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded
        if (screenModelLocal.currentSearch) {
            screenModelLocal.currentHeadline = "Filters"
        } else {
            screenModelLocal.currentHeadline = "Invoices"
        }
    }
}
