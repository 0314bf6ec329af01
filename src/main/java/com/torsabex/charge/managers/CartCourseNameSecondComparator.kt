/*
 * Orders cart course cells by courseName, ascending, through compareValues, with a null name
 * placed before any other.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.datamodels.CBCartTableCellCourseDM

class CartCourseNameSecondComparator: Comparator<CBCartTableCellCourseDM> {
    override fun compare(o1: CBCartTableCellCourseDM, o2: CBCartTableCellCourseDM): Int {
        return compareValues(o1.courseName,o2.courseName)
    }
}
