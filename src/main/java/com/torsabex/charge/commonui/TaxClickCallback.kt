/*
 * Adapts an OnItemClickListener to a () -> Unit callback; invoking it or calling click fires
 * onTaxClick.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

internal class TaxClickCallback(
    private val listener: OnItemClickListener
) : () -> Unit
{
    override fun invoke() {
        click()
    }

    fun click() {
        listener.onTaxClick()
    }


}
