/*
 * Describes one top-bar button's text, icon and colours, where the font size is an ssp dimension
 * resource ID and the colours default to MPTheme's whiteColor and primaryColor.
 */
package com.torsabex.charge.model.datamodels

import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

class MPHomeTopBarBtnDM {
    var text : String = ""
    var textFontSize : Int = R.dimen._13ssp
    var textColor : Int = MPTheme.whiteColor
    var icon : String = ""
    var iconColor : Int = MPTheme.primaryColor
    var bgColor : Int = MPTheme.primaryColor
    var strokeColor : Int = MPTheme.primaryColor
    var sortingOrder : Int = 0
}
