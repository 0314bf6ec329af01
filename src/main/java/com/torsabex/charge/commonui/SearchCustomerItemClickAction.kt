/*
 * Wraps an OnItemClickListener as a no-argument function, so code that expects a plain lambda can
 * trigger the listener's item click.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

class SearchCustomerItemClickAction(
    private val onClick: OnItemClickListener
) : Function0<Unit> {
    override fun invoke() {
        onClick.onItemClick()
    }
}
