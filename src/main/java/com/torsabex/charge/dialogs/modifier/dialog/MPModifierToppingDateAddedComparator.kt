/*
 * Orders selected toppings by dateAdded ascending, with a null dateAdded treated as 0.0 so it
 * sorts among the first entries.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPSmallModifierSelectedDM

class MPModifierToppingDateAddedComparator : Comparator<MPSmallModifierSelectedDM> {
    override fun compare(o1: MPSmallModifierSelectedDM, o2: MPSmallModifierSelectedDM): Int =
        compareValues(o1.dateAdded ?: 0.0, o2.dateAdded ?: 0.0)
}
