/*
 * Sorts pairs in place by their CBItem, in the same order as getAllItemsTask, so a category with
 * sortingOrder 5 precedes a non-category with 1.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal fun sortItemPairs(list: MutableList<Pair<MPItemDM, CBItem>>) {
    list.sortWith(compareByDescending<Pair<MPItemDM, CBItem>> { it.second.isCategory }
        .thenBy { it.second.sortingOrder }
        .thenBy { it.second.name.toLower() })
}
