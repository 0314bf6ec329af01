/*
 * Holds one course within a check: its ID and name, a nullable item list, Double timing values,
 * fire flags and a sorting order number.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class CBCartTableCellCourseDM {
    var courseID = ""
    var courseName = ""
    var aryItems: ArrayList<CBCartTableCellItemDM>? = null
    var resendStatus = 0
    var firstCreated: Double = 0.0
    var kitchenFireTime: Double = 0.0
    var lastCreated: Double = 0.0
    var isAllFired: Boolean = false
    var showFireButton: Boolean = false
    var sortingOrder = 0
}
