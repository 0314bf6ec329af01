/*
 * Orders cart course cells by sortingOrder, ascending, using compareValues, so smaller values come
 * first and null leads.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM

class CartCourseSortingOrderComparator: Comparator<CBCartTableCellCourseDM> {
    override fun compare(o1: CBCartTableCellCourseDM, o2: CBCartTableCellCourseDM): Int {
        return compareValues(o1.sortingOrder,o2.sortingOrder)
    }
}
