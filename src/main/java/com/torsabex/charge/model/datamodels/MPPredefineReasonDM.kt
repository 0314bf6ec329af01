/*
 * Reason entry whose colours default to the theme's light background and dark text.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.utils.MPTheme

class MPPredefineReasonDM {
    var reason = ""
    var reasonID = ""
    var bgColor : Int  = MPTheme.colorLightBG
    var fontColor : Int = MPTheme.darkColor
    var reasonType = ""
}
