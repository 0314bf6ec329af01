package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Builds the invoice list in order: three fixed header items, the cart rows, then a closing item.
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
        lazyListScope.item {
            InvoiceCartItemsFirst(
                fragment = fragment,
                unitExpanded = unitExpanded,
                netTerms = netTerms,
                invoiceDate = invoiceDate
            )
        }
        lazyListScope.item {
            InvoiceCartItemsSecond(
                fragment = fragment,
                unitExpanded = unitExpanded,
            )
        }
        lazyListScope.item {
            InvoiceCartItemsThird(fragment = fragment)
        }
        // Cart rows appear only when an order exists and resetOnPreviousOrderGI is set. Otherwise
        // the list goes straight from the third item to the fifth.
        if (MPAddOrderManager.currentOrder != null && MPAddOrderManager.resetOnPreviousOrderGI) {
            val itemList = cartListData
            // A null key makes Compose key each row by its position, so row state follows the
            // index rather than the cart item.
            lazyListScope.items(
                count = itemList.size,
                key = null,
                contentType = { null },
                itemContent = { index ->
                    InvoiceCartItemsFourth(
                        cartItem = itemList[index],
                        fragment = fragment,
                    )
                },
            )
        }
        lazyListScope.item {
            InvoiceCartItemsFifth(
                mutableState = mutableState,
                setState = modalBottomSheetState,
                fragment = fragment,
                cartListData = cartListData,
                orderNote = orderNote,
            )
        }
    }
}
