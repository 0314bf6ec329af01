/*
 * Checks and submits a discount from the cart discount sheet. An applied discount blocks the
 * submit. Otherwise either a selected predefined discount or non-blank custom text is needed. On
 * success it closes the sheet by passing false, clears the custom text and calls onSaveClicked.
 * The Int argument is not read.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import kotlin.jvm.internal.Ref

internal class CartDiscountSubmitAction(
        val existingDiscount: Ref.ObjectRef<SnapshotStateList<MPPredefinedDiscountItemDM>>,
        val preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
        val discount: MutableState<TextFieldValue>,
        val modalBottomSheetState: (Boolean) -> Unit,
        val discountListener: DiscountListener) : Function1<Int, Unit> {
    override fun invoke(rounded: Int) {
        // Only one discount may be applied at a time, so any entry in the applied list stops the
        // submit here.
        if (existingDiscount.element.size > 0) {
            QMessage.showToast("Please remove already applied discount to apply another.")
        } else {
            // Either a predefined discount must be selected or a custom discount entered
            if (preDiscount.filter { it.isSelected == true }.size == 0 && discount.value.text.trim().isEmpty()) {
                QMessage.showToast("Please select Pre Defined Discount or Enter your custom discount")
            } else {
                // A selected predefined discount is checked before the custom text, so it wins
                // even when text was also typed.
                if (preDiscount.filter { it.isSelected == true }.size > 0) {
                    modalBottomSheetState(false)
                    // The text is cleared before onSaveClicked runs, so a listener that reads
                    // discount.value at that point sees empty text.
                    discount.value = TextFieldValue("")
                    discountListener.onSaveClicked()
                } else if (discount.value.text.trim().isEmpty()) {
                    QMessage.showToast("Enter Discount")
                } else {
                    modalBottomSheetState(false)
                    discount.value = TextFieldValue("")
                    discountListener.onSaveClicked()
                }
            }
        }
    }
}
