package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the list as one header row per invoice, each followed by its subitem rows. For example,
 * invoices with 3 and 1 subitems give 2 + 4 = 6 rows.
 */
internal class MPCommonComposeUI4_InvoiceView_1_3(
    private val invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
    private val accessDelete: Boolean,
    private val itemH: Float,
    private val scope: CoroutineScope,
    private val listener: OrderListeners
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        LazyColumn: LazyListScope
    ) {
        // Each invoice group shows a header item followed by its subitems.
        for (subheadingData in invoices) {
            LazyColumn.item {
                MPCommonComposeUI4_InvoiceView_1_3_1(
                    subheadingData
                ).invoke(this)
            }
            val subitems = subheadingData.subitems
            // A null key makes rows keyed by position, so inserting or removing an invoice moves
            // per-row state onto neighbouring rows.
            LazyColumn.items(
                subitems.size,
                key = null,
                contentType = MPCommonComposeUI4_InvoiceView_1_3_invoke_items_default_3(
                    MPCommonComposeUI4_InvoiceView_1_3_invoke_items_default_1,
                    subitems
                )
            ) { index ->
                MPCommonComposeUI4_InvoiceView_1_3_invoke_items_default_4(
                    subitems,
                    accessDelete,
                    itemH,
                    scope,
                    listener
                ).invoke(this, index)
            }
        }
    }

    companion object {
        // Accessors for a delegated float state.
        @JvmStatic
        internal fun invokeLambda11Lambda1(
            state: MutableFloatState
        ): Float = state.floatValue

        /**
         * Setter paired with invokeLambda11Lambda1. Writing floatValue notifies snapshot readers.
         */
        @JvmStatic
        internal fun invokeLambda11Lambda2(
            state: MutableFloatState,
            value: Float
        ) {
            state.floatValue = value
        }
    }


}
