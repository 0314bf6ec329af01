/*
 * Checks the quick item held in the shared name and price states and shows a toast at the first
 * failing check. A valid entry goes to the listener with quantity 1. The fields are then reset and
 * the bottom sheet is hidden through the callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToDouble

class InvoiceAddItemSubmitHandler(val itemName:MutableState<TextFieldValue>,
                                  val price:MutableState<TextFieldValue>,
                                  val onItemClick: OnItemClickListener,
                                  val modalBottomSheetState:(isVisible:Boolean) -> Unit): (Int) -> Unit {
    override fun invoke(responseType: Int) {
        // Only an empty string fails this check; a name made only of spaces passes.
        if (itemName.value.text.length==0) {
            QMessage.showToast("Quick Item Name can't be empty")
        }
        else if ((price.value.text.fromAnyToDouble()?:0.0)<=0.0) {
            QMessage.showToast("Please enter price associated with Quick Item greater than 0")
        }
        else {
            // Now call OnQuickItemAdd callback function
            onItemClick.onQuickItemAdd(itemName=itemName.value.text,
                                       price=price.value.text.fromAnyToDouble()?:0.0,
                                       quantity=1.0)  // Hardcoded quantity to 1
            itemName.value=TextFieldValue("Quick Item")
            price.value=TextFieldValue("0.00")
            modalBottomSheetState(false)
        }
    }
}
