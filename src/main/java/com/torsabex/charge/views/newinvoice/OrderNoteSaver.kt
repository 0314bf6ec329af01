/*
 * Saves a note through the item manager, then mirrors it into the shared note state.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState
import com.torsabex.charge.managers.MPItemManager

internal class OrderNoteSaver(
    private val orderNote: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(note: String) {
        MPItemManager.addOrderNote(note)
        orderNote.value = note
    }
}
