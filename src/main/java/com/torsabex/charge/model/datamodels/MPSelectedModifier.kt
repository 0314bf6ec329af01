/*
 * Holds one modifier chosen for an item. Nested sub-modifiers use the same type, so selections
 * form a tree of any depth. Most pricing, tax and inventory fields are nullable and start null.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBItemMacros
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import java.util.ArrayList

class MPSelectedModifier {

    var aryMacros: ArrayList<CBItemMacros>? = null
    /**
     * Starts null rather than empty, so code that walks the tree must check for null before
     * iterating.
     */
    var arySubMods: ArrayList<MPSelectedModifier>? = null

    var currentItemID: String? = null
    var dateAdded: Double? = null

    var groupID: String = ""
    var modID: String = ""
    var parentModID: String = ""
    var parentModName: String = ""
    var name: String = ""
    var kitchenName: String = ""

    var groupSorting: Int? = null
    var halfTPrice: Double? = null
    var hideOnTicket: Int? = null
    var isPreSelected: Int? = null
    var isTopping: Int? = null
    var itemInvID: String? = null
    var modTaxID: String? = null
    var modTrackInventory: Int? = null

    var multiplier: Double? = null
    var operator: String? = null

    var prePostMod: CBPrePostMod? = null
    var preProdMod: CBPrePostMod? = null

    /**
     * Unlike most prices here, price, quantity and subModTotal are non-null and default to 0.0,
     * 1.0 and 0.0.
     */
    var price: Double = 0.0
    var quantity: Double = 1.0

    var quaterTPrice: Double? = null
    var receiptName: String? = null
    var subModTotal: Double = 0.0
    var taxClassPercent: Double? = null
    var toppingPrice: Double? = null

}
