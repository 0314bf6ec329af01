/*
 * Same as MenuTopBarNewClickOne: it ignores the index and calls onNewClicked when a listener is
 * present.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

internal class MenuTopBarNewClickTwo(
    private val onClick: OnItemClickListener?
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        onClick?.onNewClicked()
    }
}
