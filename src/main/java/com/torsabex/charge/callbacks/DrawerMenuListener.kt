package com.torsabex.charge.callbacks

import com.torsabex.charge.helpers.ModelMenu

/**
 * Neither member has a default body, so every implementer must handle both.
 */
interface DrawerMenuListener {
    /**
     * Drawer menu item onClick method along with the type of drawer menu item
     */
    fun onMenuItemClicked(menu: ModelMenu)

    /**
     * When logo / close icon in drawer menu clicked
     */
    fun onDrawerClicked()
}
