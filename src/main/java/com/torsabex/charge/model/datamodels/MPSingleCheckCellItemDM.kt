/*
 * Mutable holder for one line of a check: identifiers, price, quantity and tax as numbers, plus
 * discount, modifier and note data. Fields typed Double? or Int? stay null until set, so readers
 * must tell a missing value apart from zero. Price, quantity, totalTax, itemPrice and dateCreated
 * instead start at 0.0.
 */
package com.torsabex.charge.model.datamodels

import android.text.SpannableStringBuilder

import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCartModAssociation

import java.util.ArrayList

class MPSingleCheckCellItemDM{
    var oCartID=""
    var cartID=""
    var itemID=""
    var name=""
    var price = 0.0
    var quantity = 0.0
    var paidType=""
    var closeType=""
    /**
     * isClosed is a plain Int flag that defaults to 0, unlike the nullable Int flags further down.
     */
    var isClosed = 0
    var returnedCount:Double?=null
    var surchargePercent:Double?=null
    var orderDiscountList:ArrayList<CBCartDiscountAssociation>?=null
    var itemDiscountList:ArrayList<CBCartDiscountAssociation>?=null
    var itemWeight:Double?=null
    var totalTax = 0.0
    var aryModifiers:ArrayList<CBCartModAssociation>?=null
    /**
     * The styled-text fields hold Android SpannableStringBuilder objects, which are mutable, so
     * two items sharing one builder also share any later edits to it.
     */
    var modstringbuilder: SpannableStringBuilder?=null
    var positionList:ArrayList<String>?=null
    var comp:CBCartDiscountAssociation?=null
    var note:String?=null
    var kitchenFireTime:Double?=null
    var dateCreated = 0.0
    var sentToFire:Int?=null
    var itemPrice = 0.0
    var discount:Double?=null
    var modQuantityAttribute:SpannableStringBuilder?=null
    var modifierAttribute:SpannableStringBuilder?=null
    var modPriceAttribute:SpannableStringBuilder?=null
    var discountAttributedText:SpannableStringBuilder?=null
    var discountAttributedPrice:SpannableStringBuilder?=null
    var isOpenItem:Int?=null
    var enableWeight:Int?=null
    var inventoryError:String?=null
    var returnInProcess:Int?=null
    var sentToKitchen:Int?=null
    var itemStringBuilder:SpannableStringBuilder?=null
    var priceStringBuilder:SpannableStringBuilder?=null
    var qtyStringBuilder:SpannableStringBuilder?=null
}
