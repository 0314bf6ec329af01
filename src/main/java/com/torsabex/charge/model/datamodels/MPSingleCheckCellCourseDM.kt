/*
 * Groups a course's ID and name with its item list, which stays null until it is assigned.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class MPSingleCheckCellCourseDM{
    var courseID=""
    var courseName=""
    var viewType = 0
    var aryItems:ArrayList<MPSingleCheckCellItemDM>?=null
}
