/*
 * Callable for a row tap that flips isSelected on the row's item in the dialog's shared
 * aryDisplayItems and then tells the adapter's listener, choosing the call from the new state.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.dialogs.modifier.items.MPModifierAdapter

internal class MPModifierSelectToggle (val holder: MPModifierAdapter.MyViewHolder, val dialog: MPModifierDialog, val adapter: MPModifierAdapter) :
    () -> Unit {
    override fun invoke() {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            // Flipping happens before the listener call, so the listener and the check below both
            // see the updated flag.
            dialog.aryDisplayItems[holder.bindingAdapterPosition].isSelected = !dialog.aryDisplayItems[holder.bindingAdapterPosition].isSelected
            // Newly selected items and category items go to onModifierSelect, and deselecting a
            // non-category item calls plusMinusQtyModifier(false, ...).
            if (dialog.aryDisplayItems[holder.bindingAdapterPosition].isSelected || dialog.aryDisplayItems[holder.bindingAdapterPosition].isModCategory) {
                adapter.listener.onModifierSelect(dialog.aryDisplayItems[holder.bindingAdapterPosition])

            } else adapter.listener.plusMinusQtyModifier(false, dialog.aryDisplayItems[holder.bindingAdapterPosition])
        }
    }

}
