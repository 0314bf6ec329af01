/*
 * Callable bound to one row holder that, when invoked, asks the adapter's listener to decrease the
 * quantity of that row's dialog item.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.dialogs.modifier.items.MPModifierAdapter

internal class MPModifierQuantityDecrease(val holder: MPModifierAdapter.MyViewHolder, val adapter: MPModifierAdapter, val dialog: MPModifierDialog) :
    () -> Unit {
    override fun invoke() {
        // NO_POSITION (-1) appears while the row is unbound or being removed, so skipping it
        // avoids indexing aryDisplayItems with -1.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) adapter.listener.plusMinusQtyModifier(false, dialog.aryDisplayItems[holder.bindingAdapterPosition]
        )
    }


}
