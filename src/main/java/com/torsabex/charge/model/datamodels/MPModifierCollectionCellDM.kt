/*
 * Describes one modifier or modifier category as a cell of a modifier collection. It joins catalog
 * data (names, colours, prices, tax and inventory IDs) with per-order state such as isSelected and
 * quantity. Most optional settings are nullable, so null means "not supplied", which is distinct
 * from zero. Child groups, macros and pre/post options are lists that stay null until assigned.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBChildModGroup
import com.torsabex.charge.model.cbmodels.CBItemMacros
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import java.util.ArrayList

class MPModifierCollectionCellDM {
    var id                              : String = ""
    var name                            : String = ""
    /**
     * The image default is a fixed non-empty string, so a blank check on image fails unless the
     * field is reassigned.
     */
    var image                           : String = "https://4.imimg.com/data4/BR/WW/MY-25716609/indian-green-chilli-500x500.jpg"
    var parentID                        : String = ""
    var isModCategory                   : Boolean = false
    var groupID                         : String = ""
    var fontColor                       : String = ""
    var bgColor                         : String = ""
    var price                           : Double = 0.0
    /**
     * The half and quarter prices are held apart from price, and null leaves them unset rather
     * than zero.
     */
    var halfTPrice                      : Double? = null
    var quaterTPrice                    : Double? = null
    var isForce                         : Int = 0
    var sortingOrder                    : Int = 0

    var forceCount                      : Int = 0
    var maxQuantity                     : Int = 0
    var isSelected                      : Boolean = false

    var isForChildGroup                 : Boolean = false
    var aryChildModGroup                : ArrayList<CBChildModGroup>? = null

    /**
     * quantity is a Double, so fractional amounts such as 0.5 are representable.
     */
    var quantity                        : Double = 0.0

    /**
     * These names are held apart from name, so the receipt and kitchen text can differ from the
     * label.
     */
    var receiptName                     : String = ""
    var kitchenName                     : String = ""

    var multiplier                      : Double? = null

    var isTopping                       : Int? = null
    var aryMacros                       : ArrayList<CBItemMacros>? = null

    var aryPrePost                      : ArrayList<CBPrePostMod>? = null

    var overWritePrePost                : Int? = null

    var hideOnTicket                    : Int? = null

    var groupSorting                    : Int? = null

    var operator                        : String? = null

    var shouldSelect                    : Boolean = false

    var showParentModifierPrice         : Boolean = false

    var modTrackInventory               : Int? = null

    var isOpenMod                       : Int = 0

    var currentItemID                   : String? = null

    var itemInvID                       : String? = null

    var modTaxID                        : String? = null
}
