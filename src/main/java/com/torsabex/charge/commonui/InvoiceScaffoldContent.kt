/*
 * Holds everything the invoice screen needs and renders MPCommonComposeUI4.InvoiceView with it
 * when the scaffold calls it as content. The filter callback is built here from the scope and
 * bottom-sheet state, so a filter action inside the invoice view collapses this scaffold's sheet.
 * Data, filters and listeners are passed through unchanged in a fixed order that must match
 * InvoiceView's parameters.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.model.MPOrderPayment
import kotlinx.coroutines.CoroutineScope

internal class InvoiceScaffoldContent(
    private val invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
    private val cbInvoices: ArrayList<MPOrderPayment>,
    private val scope: CoroutineScope,
    private val filters: MutableIntState,
    private val openDrawer: () -> Unit,
    private val refreshData: (String) -> Unit,
    private val setSelected: (String) -> Unit,
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val setSelectedDate: (String) -> Unit,
    private val onDateSelectionChange: (Int) -> Boolean,
    private val currentSearch: String,
    private val listener: OrderListeners,
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    /**
     * As a composable operator invoke taking PaddingValues, an instance can be passed wherever
     * scaffold content of that shape is expected.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // A new InvoiceFilterSheetCollapse is made on each recomposition, but it always wraps the
        // same scope and sheet state given to this class.
        MPCommonComposeUI4.InvoiceView(
            invoices,
            cbInvoices,
            InvoiceFilterSheetCollapse(scope, modalBottomSheetState),
            scope,
            filters,
            openDrawer,
            refreshData,
            setSelected,
            onSelectionChange,
            setSelectedDate,
            onDateSelectionChange,
            currentSearch,
            listener
        )
    }
}
