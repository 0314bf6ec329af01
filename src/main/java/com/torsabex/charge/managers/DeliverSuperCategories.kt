/*
 * Hands the finished list of item-model and database-item pairs to its completion handler and
 * drops the Boolean the handler returns.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.Pair

internal fun deliverSuperCategories(
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Boolean,
    returnArray: ArrayList<Pair<MPItemDM, CBItem>>
) {
    completionHandler.invoke(returnArray)
}
