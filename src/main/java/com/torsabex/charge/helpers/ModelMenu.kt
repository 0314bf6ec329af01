/*
 * Holds one drawer menu entry: display name, icon, target screen, privilege fields, optional
 * nested sub-entries and a sort position defaulting to zero.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.utils.ChargeEnums

data class ModelMenu(
    val name: String? = null,
    val icon: String? = null,
    val type: ChargeEnums.DrawerAppScreen,
    val priv: String? = null,
    val privType: Int? = null,
    val subMenu: ArrayList<ModelMenu>? = null,
    var menuName: String?= null,
    var menuObject: Any? = null,
    var sortingOrder: Int = 0
)
