/*
 * Holds one modifier group's rules and live selection state: whether several picks are allowed,
 * forced counts, the selected count, and its colours and sort order. Member modifiers are kept as
 * string lists, and child groups and pre/post options as nullable lists.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBChildModGroup
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import java.util.ArrayList

class MPModifierGroupDM {
    var id                              : String = ""
    var name                            : String = ""
    var multiSelect                     : Int = 0
    /**
     * Nothing in this class keeps selectedCount in step with isSelected or with either list.
     */
    var selectedCount                   : Int = 0
    var forceCount                      : Int = 0
    var isForce                         : Int = 0
    var isSelected                      : Boolean = false
    var bgColor                         : String? = null
    var fontColor                       : String? = null
    var parentModID                     = ""
    var sortingOrder                    = 0

    var isForChildMods                  = false
    var aryChildGroup                   : ArrayList<CBChildModGroup>? =null

    var closeWindow                     : Boolean = false

    var modList                         : ArrayList<String>? =null

    var extraModList                    : ArrayList<String>? =null

    var operatr                         : String? = null

    /**
     * maxQty and freeModifiers are nullable Doubles, so null means no limit value was supplied,
     * not zero.
     */
    var maxQty                          : Double? = null

    var freeModifiers                   : Double? = null

    var isTopping                       : Int? = null

    var aryPrePost                      : ArrayList<CBPrePostMod>? = null

    var currentItemID                   : String? = null
}
