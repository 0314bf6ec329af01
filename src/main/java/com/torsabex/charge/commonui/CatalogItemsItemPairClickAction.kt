/*
 * Zero-argument click callback that hands the whole pair of display model and CBItem to the
 * listener's onItemClick. Unlike the single-item action, this listener cannot be null.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.Pair
import kotlin.jvm.internal.Lambda

internal class CatalogItemsItemPairClickAction(
    private val onClick: OnItemClickListener,
    private val demoData: Pair<MPItemDM, CBItem>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        onClick.onItemClick(demoData)
    }

}
