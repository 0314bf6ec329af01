/*
 * Binds a tab selector to an Int click callback, passing the selector's position whenever it is
 * invoked.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.views.customerdetails.TabSelector

internal class TabSelected(private val onClick: (Int) -> Unit,private val selector: TabSelector) : () -> Unit {
    override fun invoke() {
        onClick(selector.position)
    }

}
