/*
 * Orders cart course cells by firstCreated, ascending, using compareValues, so a null value sorts
 * before any non-null one.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM

class CartCourseFirstCreatedComparator: Comparator<CBCartTableCellCourseDM> {
    override fun compare(o1: CBCartTableCellCourseDM, o2: CBCartTableCellCourseDM): Int {
        return compareValues(o1.firstCreated,o2.firstCreated)
    }
}
