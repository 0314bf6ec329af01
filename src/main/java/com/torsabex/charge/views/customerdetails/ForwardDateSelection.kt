/*
 * Passes a date position straight to the date callback and returns its result.
 */
package com.torsabex.charge.views.customerdetails

class ForwardDateSelection(private val onDateSelectionChange: (Int) -> Boolean) :
    Function1<Int, Boolean> {
    override fun invoke(position: Int): Boolean {
        return onDateSelectionChange(position)
    }
}
