/*
 * Callable for a row's increase action that reads the row's item from the dialog's aryDisplayItems
 * and routes it to the adapter's listener.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.dialogs.modifier.items.MPModifierAdapter

internal class MPModifierQuantityIncrease(val holder: MPModifierAdapter.MyViewHolder, val dialog: MPModifierDialog, val adapter: MPModifierAdapter) :
    () -> Unit {
    override fun invoke() {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            // A quantity above 0.0 is incremented via plusMinusQtyModifier(true, ...), while 0.0
            // or less goes to onModifierSelect instead; for example 2.0 increments and 0.0
            // selects.
            if (dialog.aryDisplayItems[holder.bindingAdapterPosition].quantity > 0.0) adapter.listener.plusMinusQtyModifier(true, dialog.aryDisplayItems[holder.bindingAdapterPosition])
            else adapter.listener.onModifierSelect(dialog.aryDisplayItems[holder.bindingAdapterPosition])
        }
    }


}
