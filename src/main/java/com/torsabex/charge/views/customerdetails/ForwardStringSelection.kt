/*
 * Passes a selected string straight to the setter callback.
 */
package com.torsabex.charge.views.customerdetails

class ForwardStringSelection(private val setSelected: (String) -> Unit) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setSelected(it)
    }
}
