/*
 * Compares parent modifier groups by sortingOrder via compareValues, placing lower sortingOrder
 * values earlier.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPModifierGroupDM

class MPModifierParentModGroupComparator : Comparator<MPModifierGroupDM> {
    override fun compare(o1: MPModifierGroupDM, o2: MPModifierGroupDM): Int =
        compareValues(o1.sortingOrder, o2.sortingOrder)
}
