/*
 * Mutable entry with a name, sort order, icon string and color, defaulting to MPTheme.darkColor.
 */
package com.torsabex.charge.model

import com.torsabex.charge.utils.MPTheme

class ModelBottomNav  {
    var name: String = ""

    var sortingOrder: Int = 0

    var icon: String = ""

    var color: Int = MPTheme.darkColor

}
