/*
 * Holds one course or position entry of a cart with its type, name, cart id and selection flag.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums

import java.util.ArrayList

class MPCoursePositionDM {

    var id            = ""
    var type          = CBEnums.MPCoursePositionType.NONE
    var name          = ""
    var cartID        = ""
    var isSelected    = false
    /**
     * Stays null until assigned, so readers must check for null.
     */
    var positionList:  ArrayList<String>? = null

}
