/*
 * Zero-argument click callback that passes the item's isCategory value to the listener, using 0
 * when it is null; with a null listener the click does nothing.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.DemoCatalogItemData
import com.torsabex.charge.helpers.OnItemClickListener
import kotlin.jvm.internal.Lambda

internal class CatalogItemsItemClickAction(
    private val onClick: OnItemClickListener?,
    private val demoData: DemoCatalogItemData
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        onClick?.onCatalogItemClicked(demoData.isCategory ?: 0)
    }

}
