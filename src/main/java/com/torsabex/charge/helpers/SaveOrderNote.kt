/*
 * Stores the note from the dialog in the item manager and mirrors it into the shared UI state.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import com.torsabex.charge.managers.MPItemManager

class SaveOrderNote(private val orderNote: MutableState<String>) : (String) -> Unit {
    override fun invoke(note: String) {
        MPItemManager.addOrderNote(note)
        orderNote.value = note
    }
}
