/*
 * Index callback that ignores the index and calls onNewClicked, doing nothing when the listener is
 * null.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

internal class MenuTopBarNewClickOne(
    private val onClick: OnItemClickListener?
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        onClick?.onNewClicked()
    }
}
