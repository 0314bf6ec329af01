/*
 * Builds the rows of the cart discount list in a lazy list: applied discounts first, then one
 * entry row, then the predefined discounts, then a reason field. The class is a function over
 * LazyListScope, so it can be passed where list content is expected. It owns no state of its own.
 * The percent, amount, discount, reason and visibility states belong to the caller and are handed
 * to several row builders, so an edit made in one row shows in the others on the next
 * recomposition.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import kotlin.jvm.internal.Ref

internal class CartDiscountListContent(val existingDiscount: Ref.ObjectRef<SnapshotStateList<MPPredefinedDiscountItemDM>>,
                                      val preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
                                      val discountListener: DiscountListener,
                                      val discountPrct: MutableState<TextFieldValue>,
                                      val discountAmt: MutableState<TextFieldValue>,
                                      val visibleLay: MutableState<Int>,
                                      val discount: MutableState<TextFieldValue>,
                                      val discountReason: MutableState<TextFieldValue>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reads whatever list the ref holds when invoke runs, and makes one applied-discount row
        // per entry, each given the shared listener.
        lazyColumn.items(existingDiscount.element) { existingItem ->
            MPCommonComposeUI.AppliedDiscountItem(existingItem, discountListener)
        }

        // The entry row always appears once, even when no discounts exist. It gets the predefined
        // list and the visibility state so it can work with them.
        lazyColumn.item {
            CartDiscountItemContent(
                discountPrct,
                discountAmt,
                preDiscount,
                visibleLay,
                discount,
                discountListener)(this)
        }
        if (preDiscount.size > 0) {
            // Each predefined row gets its own PreDiscountSelectListener built on the same
            // discount, amount, percent and reason states that the entry and reason rows use.
            lazyColumn.items(preDiscount) { discountItem ->
                MPCommonComposeUI.DiscountItem(discountItem, PreDiscountSelectListener(discount, discountAmt, discountPrct, discountReason, discountListener))
            }
        }

        // The reason field always comes last, after any predefined rows.
        lazyColumn.item {
            CartDiscountReasonField(discountReason, discountListener)(this)
        }
    }
}
