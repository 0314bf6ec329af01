/*
 * Forwards a new text selection to setSelected without changing it.
 */
package com.torsabex.charge.commonui

internal class SetSelectedText(private val setSelected: (String) -> Unit) : (String) -> Unit {
    override fun invoke(p1: String) {
        setSelected(p1)
    }
}
