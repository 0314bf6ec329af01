/*
 * Holds one option row's icon, label and arrow names and its action, NONE by default.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums

class MPSelectOptionsCellDM {

    var iconName: String = ""
    var optionName: String = ""
    var arrowName: String = ""
    var actionOption: CBEnums.MPActionSelectOptions = CBEnums.MPActionSelectOptions.NONE
}
