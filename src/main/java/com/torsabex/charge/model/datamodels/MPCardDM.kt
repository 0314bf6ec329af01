/*
 * Holds card display data: type, number, entry method, an optional icon value and a theme color.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.utils.MPTheme

class MPCardDM {
    var cardType    = ""
    var cardNumber  = ""
    var entryMethod = ""
    var cardIcon: Int?  = null
    var cardColor       = MPTheme.colorExtraLightGreen
}
