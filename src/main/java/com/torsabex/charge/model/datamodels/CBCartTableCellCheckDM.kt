/*
 * Holds one check's ID, name and nullable list of course rows.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class CBCartTableCellCheckDM {
    var checkID = ""
    var checkName = ""
    var aryCourses: ArrayList<CBCartTableCellCourseDM>? = null
}
