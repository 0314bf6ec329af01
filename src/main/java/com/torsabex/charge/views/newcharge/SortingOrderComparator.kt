/*
 * Sorts CBDiscount values by ascending sortingOrder, using compareValues.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.model.cbmodels.CBDiscount

internal class SortingOrderComparator : Comparator<CBDiscount> {

    override fun compare(o1: CBDiscount, o2: CBDiscount): Int =
        compareValues(o1.sortingOrder, o2.sortingOrder)
}
