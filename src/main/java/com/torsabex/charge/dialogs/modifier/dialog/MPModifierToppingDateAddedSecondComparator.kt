/*
 * Compares selected toppings by dateAdded, substituting 0.0 for null so missing dates land before
 * any positive date.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPSmallModifierSelectedDM

class MPModifierToppingDateAddedSecondComparator : Comparator<MPSmallModifierSelectedDM> {
    override fun compare(o1: MPSmallModifierSelectedDM, o2: MPSmallModifierSelectedDM): Int =
        compareValues(o1.dateAdded ?: 0.0, o2.dateAdded ?: 0.0)
}
