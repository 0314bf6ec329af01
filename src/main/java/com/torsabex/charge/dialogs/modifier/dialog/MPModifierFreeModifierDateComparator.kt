/*
 * Sorts selected modifiers by dateAdded ascending and, unlike the topping date comparators, passes
 * the values straight to compareValues with no 0.0 fallback.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPSmallModifierSelectedDM

class MPModifierFreeModifierDateComparator : Comparator<MPSmallModifierSelectedDM> {
    override fun compare(o1: MPSmallModifierSelectedDM, o2: MPSmallModifierSelectedDM): Int =
        compareValues(o1.dateAdded, o2.dateAdded)
}
