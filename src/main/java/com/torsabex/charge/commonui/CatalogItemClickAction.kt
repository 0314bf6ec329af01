/*
 * Binds one item to a listener, so calling this no-argument function reports that item.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.datamodels.MPItemDM

class CatalogItemClickAction(private val onClick: OnItemClickListener, private val demoData: MPItemDM) : () -> Unit {
    override fun invoke() {
        onClick.onItemClick(demoData)
    }
}
