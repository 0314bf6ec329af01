/*
 * Holds the look of one bottom cart bar entry: icon, text, colors and typeface, with defaults read
 * from MPTheme when the object is built.
 */
package com.torsabex.charge.model.datamodels

import android.graphics.Typeface

import com.torsabex.charge.utils.MPTheme

class MPBottomCartBar {
    var sortingOrder: Int   = 0
    var icon                = ""
    var iconColor           = MPTheme.primaryColor
    var bgColor             = MPTheme.primaryColor
    var textColor           = MPTheme.darkColor
    var strokeColor         = MPTheme.primaryColor
    var text                = ""
    var typeFace: Typeface? = MPTheme.regularFont
}
