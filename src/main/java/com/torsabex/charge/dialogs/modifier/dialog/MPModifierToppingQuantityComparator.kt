/*
 * Orders selected modifiers by quantity ascending, so smaller quantities come first, e.g. a
 * quantity of 1 before 3.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import com.torsabex.charge.model.datamodels.MPSmallModifierSelectedDM

class MPModifierToppingQuantityComparator : Comparator<MPSmallModifierSelectedDM> {
    override fun compare(o1: MPSmallModifierSelectedDM, o2: MPSmallModifierSelectedDM): Int =
        compareValues(o1.quantity, o2.quantity)
}
