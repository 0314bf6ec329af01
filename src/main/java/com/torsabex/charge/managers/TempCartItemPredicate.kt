/*
 * Matches non-temp cart items (isTempItem null or 0.0) whose cartID has an entry in
 * MPCacheManager.dictTempCartItem, which must be set.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM

object TempCartItemPredicate : (CBCartTableCellItemDM) -> Boolean {
    override fun invoke(item: CBCartTableCellItemDM): Boolean {
        return (item.isTempItem ?: 0.0) == 0.0 && (MPCacheManager.dictTempCartItem!![item.cartID] != null)
    }
}
