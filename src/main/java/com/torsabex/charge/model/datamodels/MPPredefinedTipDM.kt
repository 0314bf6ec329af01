/*
 * Predefined tip entry; isCustom and value are nullable but start at zero, and the apply type
 * starts as PCT.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums

class MPPredefinedTipDM {


    var isCustom: Int? = 0
    var tipLabel = ""
    var value: Double? = 0.0
    var tipType = ""
    var tipApplyType : CBEnums.MPTipType = CBEnums.MPTipType.PCT
}
