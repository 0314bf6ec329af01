/*
 * Orders sub-modifier cells by ascending sortingOrder, so lower values are listed first after
 * sorting.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM

class MPModifierSubModifierComparator : Comparator<MPModifierCollectionCellDM> {
    override fun compare(o1: MPModifierCollectionCellDM, o2: MPModifierCollectionCellDM): Int =
        compareValues(o1.sortingOrder, o2.sortingOrder)
}
