/*
 * Orders cart course cells by lastCreated, ascending, using compareValues, so null values sort
 * ahead of non-null ones.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM

class CartCourseLastCreatedComparator: Comparator<CBCartTableCellCourseDM> {
    override fun compare(o1: CBCartTableCellCourseDM, o2: CBCartTableCellCourseDM): Int {
        return compareValues(o1.lastCreated,o2.lastCreated)
    }
}
