/*
 * Negates the savedCards state on every call, acting as a no-argument toggle handler.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

internal class SavedCardsToggle(private val savedCards: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        savedCards.value = !savedCards.value
    }

}
