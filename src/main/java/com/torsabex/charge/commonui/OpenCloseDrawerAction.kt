/*
 * Ignores the index argument and only calls MPUtility.openCloseDrawer.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

internal object OpenCloseDrawerAction : Function1<Int, Unit> {
    override fun invoke(index: Int) {
       MPUtility.openCloseDrawer()
    }
}
