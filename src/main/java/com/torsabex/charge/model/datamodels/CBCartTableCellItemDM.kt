/*
 * Holds the data for one cart item row: identifiers, parent and course links, quantity, prices,
 * tax, kitchen send, hold and fire markers, discounts, modifiers and returns. Every field is a
 * mutable property that starts as an empty string, zero, false or null, so callers fill it in
 * after construction. Numeric values sit beside SpannableStringBuilder fields that carry formatted
 * text for the quantity, price, item, modifier and discount display. Many yes-or-no markers are
 * nullable Int rather than Boolean, so null stays distinct from zero.
 */
package com.torsabex.charge.model.datamodels

import android.text.SpannableStringBuilder
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCartModAssociation
import java.util.ArrayList

class CBCartTableCellItemDM {
    var cartID = ""
    var itemID = ""
    var parentItemID = ""
    var itemType = 0
    var itemName = ""
    var modifierName = ""
    var aryModifiers: ArrayList<CBCartModAssociation>? = null
    var quantity: Double? = null
    var qtyStringBuilder: SpannableStringBuilder? = null
    var price: Double = 0.0
    var priceStringBuilder: SpannableStringBuilder? = null
    var itemStringBuilder: SpannableStringBuilder? = null
    var dateCreated: Double = 0.0
    var totalTax: Double = 0.0
    var positionList: ArrayList<String>? = null
    var sentToKitchen: Int? = null
    var sentToHold: Int? = null
    var sentToFire: Int? = null
    var surchargePercent: Double? = null
    var courseID = ""
    var isForToGo = 0
    var isForCDS = false
    var kitchenFireTime: Double? = null
    var kitchenHoldTime: Double? = null
    var isClosed = 0
    var returnedCount: Double? = null
    /**
     * orderDiscountList and itemDiscountList are separate nullable lists, and comp holds a single
     * association apart from both.
     */
    var orderDiscountList: ArrayList<CBCartDiscountAssociation>? = null
    var itemDiscountList: ArrayList<CBCartDiscountAssociation>? = null
    var comp: CBCartDiscountAssociation? = null
    var note: String? = null
    var name = ""
    var paidType = ""
    var closeType = ""
    var ratePerItem = ""
    var lblReturned = ""
    var lblReturnedAmount = ""
    var showDeleteNoteOption = false
    var isLatestItem = false
    var itemWeight: Double? = null
    var subTotal: Double? = null
    var enableWeight: Int? = null
    var modifierPrice: Double? = null
    var itemPrice: Double = 0.0
    var unitName: String? = null
    /**
     * The getter gets the JVM name isOpenItemValue because otherwise both it and the isOpenItem()
     * function below would compile to a no-argument isOpenItem() and clash. Java callers see both
     * names, and both return the same value.
     */
    @get:JvmName("isOpenItemValue")
    var isOpenItem: Int? = null
    var isClosedByCC = false
    var editAfterSend: Int? = null
    var unitID: String? = null
    var isSelected = false
    var discount: Double? = null
    var taxInclusive: Int? = null
    var isClearance:Int? = null
    var discountAttributedText: SpannableStringBuilder? = null
    var customFieldsLabel: SpannableStringBuilder? = null
    var isHavingPromo: Int? = null
    var promoName: String? = null
    var discountAttributedPrice: SpannableStringBuilder? = null
    var modstringbuilder: SpannableStringBuilder? = null
    var modQuantityAttribute:SpannableStringBuilder?= null
    var modPriceAttribute:SpannableStringBuilder? = null
    var modCardPriceAttribute:SpannableStringBuilder? = null
    var isSent: Int? = null
    var isPrinted: Int? = null

    var eventName: String? = null
    var isTempItem: Int? = null
    /**
     * This is renamed for the same reason, so it does not clash with isQuickItem().
     */
    @get:JvmName("isQuickItemValue")
    var isQuickItem: Int? = null
    var returnInProcess:Int? = null
    var showCardPrice = false
    var inventoryError:String? = null

    var arySNList: ArrayList<String>? = null

    /** Call forms used next to the properties. */
    fun isOpenItem(): Int? = isOpenItem
    fun isQuickItem(): Int? = isQuickItem
}
