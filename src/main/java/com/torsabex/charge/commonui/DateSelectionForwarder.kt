/*
 * Passes a date selector index unchanged to onDateSelectionChange and returns its result.
 */
package com.torsabex.charge.commonui

internal class DateSelectionForwarder(private val onDateSelectionChange: (Int) -> Boolean) :
    (Int) -> Boolean {
    override fun invoke(index: Int): Boolean {
        return onDateSelectionChange(index)
    }
}
