/*
 * Orders cart item cells by dateCreated, ascending, through compareValues, with a null dateCreated
 * placed before every date.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellItemDM

class CartItemDateCreatedSecondComparator: Comparator<CBCartTableCellItemDM> {
    override fun compare(o1: CBCartTableCellItemDM, o2: CBCartTableCellItemDM): Int {
        return compareValues(o1.dateCreated,o2.dateCreated)
    }
}
