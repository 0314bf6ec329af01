/*
 * Orders modifier groups by ascending sortingOrder through compareValues, so equal orders compare
 * as zero.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPModifierGroupDM

class MPModifierAnotherModGroupComparator : Comparator<MPModifierGroupDM> {
    override fun compare(o1: MPModifierGroupDM, o2: MPModifierGroupDM): Int =
        compareValues(o1.sortingOrder, o2.sortingOrder)
}
