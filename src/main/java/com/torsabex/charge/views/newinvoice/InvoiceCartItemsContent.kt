package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Builds the invoice list in order: the customer header, the custom fields, the cart rows, then a
 * closing item. netTerms and invoiceDate are kept for the caller; the terms are chosen from the
 * new-charge screen's net-terms list.
 */
class InvoiceCartItemsContent(
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val fragment: MPInvoiceAddEditFragment,
    private val unitExpanded: MutableState<Boolean>,
    private val netTerms: MutableState<String>,
    private val invoiceDate: MutableState<String>,
    private val mutableState: MutableState<Int>,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val orderNote: MutableState<String>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        // Customer ("TO") and the "Items" title.
        lazyListScope.item {
            InvoiceCartItemsHeader(fragment)(this)
        }
        // The invoice's custom fields, two to a row.
        lazyListScope.item {
            InvoiceCartItemContent(fragment, unitExpanded)(this)
        }
        // Cart rows appear only when an order exists and resetOnPreviousOrderGI is set. Otherwise
        // the list goes straight from the custom fields to the closing item.
        if (MPAddOrderManager.currentOrder != null && MPAddOrderManager.resetOnPreviousOrderGI) {
            val itemList = cartListData
            // Rows are keyed by position, so row state follows the index rather than the cart
            // item.
            lazyListScope.InvoiceCartItemsItemContent(itemList, fragment)
        }
        lazyListScope.item {
            InvoiceCartItemsFooter(
                mutableState = mutableState,
                setState = modalBottomSheetState,
                fragment = fragment,
                cartListData = cartListData,
                orderNote = orderNote,
            )(this)
        }
    }
}
