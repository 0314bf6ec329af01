/*
 * One option on the payment screen, holding display text, a selection flag, a sort position and an
 * optional user-defined payment.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

class MPPayOptionDM {

    var type: CBEnums.MPPaymentScreenOption = CBEnums.MPPaymentScreenOption.NONE
    var icon = ""
    var arrowName = ""
    var text = ""
    var identifier = ""
    var isSelected = false
    var userDefined : CBUserDefinedPayment? = null
    var tag = 0
    var isCenterGravity : Boolean = false
    var sortingOrder = 0

}
