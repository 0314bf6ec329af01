/*
 * Holds one catalog entry's display, pricing and stock state in mutable fields whose defaults make
 * a fresh instance usable at once. Some yes/no flags are Ints and others Booleans. Each Int flag
 * also has a same-named function, which forces the JvmName renames on the generated accessors.
 * stockList stays null until assigned.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBStock
import com.torsabex.charge.utils.MPTheme
import java.util.ArrayList

class MPItemDM {
    var itemID                          = ""
    var itemName                        = ""
    var itemDesc                        = ""
    var itemPrice                       : Double = 0.0
    var itemImage                       = ""
    /**
     * Kotlin would generate isCategory() and setCategory() here, but those JVM names already
     * belong to the isCategory() function and to the category property's setter, so both are
     * renamed.
     */
    @get:JvmName("isCategoryValue") @set:JvmName("setIsCategory")
    var isCategory                      : Int = 0
    var itemCount                       : Int = 0
    var enableItemCount                 : Boolean = false
    /**
     * Only the getter clashes, with isQuickItem(), so the setter keeps its default name.
     */
    @get:JvmName("isQuickItemValue")
    var isQuickItem                     : Int = 0
    var stockList                       : ArrayList<CBStock>?=null
    var enableNegativeQty               : Int = 0
    var isSelected                      : Boolean = false
    var qtyInHand                       = ""
    var type                            : Int = 1
    var trackInventory                  : Int = 0
    var includingModifiers              : Boolean = false
    var bgColor                         = MPTheme.whiteColor
    var fontColor                       = MPTheme.darkColor
    var outOfStock                      : Boolean = false
    @get:JvmName("isOpenItemValue")
    var isOpenItem                      : Int = 0

    /** Names and call forms the catalog code uses for the flags above. */
    var category: Int
        get() = isCategory
        set(value) { isCategory = value }
    /**
     * From Kotlin, item.isCategory reads the property and item.isCategory() calls this function,
     * and both return the same stored Int.
     */
    fun isCategory(): Int = isCategory
    fun isQuickItem(): Int = isQuickItem
    fun isOpenItem(): Int = isOpenItem

    /** The category dropdown of the item editor shows and searches an entry by its name. */
    override fun toString(): String = itemName
}
