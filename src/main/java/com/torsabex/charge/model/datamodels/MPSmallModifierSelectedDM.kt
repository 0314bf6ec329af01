/*
 * Mutable holder for one chosen modifier, with its identity and parent links, display names and
 * pricing. Quantity starts at 1.0 and price at 0.0, while nullable fields stay null until set, so
 * readers must check for absence before using them.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBItemMacros
import com.torsabex.charge.model.cbmodels.CBPrePostMod

import java.util.ArrayList

class MPSmallModifierSelectedDM{
    var uniqueID = ""
    var groupID = ""
    var modID = ""
    var parentModID = ""
    var parentModName = ""
    var name = ""
    var kitchenName = ""
    var quantity = 1.0
    var price = 0.0
    var receiptName = ""
    var operator:String?=null
    var toppingPrice:Double?=null
    var halfTPrice:Double?=null
    var quaterTPrice:Double?=null
    var prePostMod: CBPrePostMod?=null
    var overWritePrePost:Int?=null
    var modTaxID: String?=null
    var multiplier:Double?=null
    var hideOnTicket:Int?=null
    var currentItemID: String?=null
    var aryMacros: ArrayList<CBItemMacros>?=null
    var isTopping:Int?=null
    var itemInvID:String?=null
    var modTrackInventory:Int?=null
    var groupSorting:Int?=null
    var dateAdded:Double?=null
    var isModCategory = 0
    var isPreSelected:Int?=null
    /**
     * isForChildGroup is the only Boolean flag here; the other flags are typed Int or Int?.
     */
    var isForChildGroup = false
}
