/*
 * Gathers, in mutable public properties with no logic of their own, the data for putting one item
 * line on an order. It covers the item and its parent, quantity and price, weight-scale values,
 * modifiers, course, taxes, gift card, coupon, deposit and return details, plus flags for the kind
 * of action. Callers set the fields their case needs and leave the rest at their defaults.
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCartPromo
import com.torsabex.charge.model.cbmodels.CBGiftTransactionDetail
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBStock
import com.torsabex.charge.model.cbmodels.CBTaxClass
import com.torsabex.charge.model.cbmodels.CBTaxExempt
import com.torsabex.charge.model.datamodels.MPSelectedModifier

class MPAddItemOrderObject{
    var item:CBItem? = null
    var parentItem:CBItem? = null
    /**
     * Starts at one unit, and as a Double it can also hold fractions such as 0.5.
     */
    var quantity = 1.0

    var cartItem:CBCart? = null
    var stock:CBStock? = null
    var amount = 0.0
    var note:String? = null
    var uniqueID:String? = null
    /**
     * Nullable, so an unset value stays distinct from false.
     */
    var isOutOfStock:Boolean? = null
    /**
     * This and the other Int flags are nullable too, so null means unset rather than 0.
     */
    var enableWeight:Int? = null
    var isWeightBasedUPC:Int? = null
    var weightUPCPrice:Double? = null
    var weightUPC:String? = null
    var itemWeight:Double? = null
    var isSent:Int? = null
    var isEmpMeal = false
    var empMealPrice = 0.0
    var isFromReorderScreen = false
    var isToValidateInventory = false
    var isForToGo : Int? = null
    var isForUpdate = false
    var saTaxID  : ArrayList<String>? = null

    var isForReplace = false
    var isForTempAddition = false
    var isPromoItem = false
    var isValidatedByNegativeInvent = false
    var showInsufficientPopup = false
    var increaseQtyInValidateInvent = false
    var isForSelfOrder = false

    var aryModifiers:ArrayList<MPSelectedModifier>? = null

    var validateCartRule = false
    var cartPromoObject:CBCartPromo? = null
    var courseName = ""
    var courseID = ""
    var checkID: String = ""

    var itemType = 0

    var giftTransDetail:CBGiftTransactionDetail? = null
    var custDepositItem: MPDepositInformationObject? = null

    var taxClass: CBTaxClass? = null
    var otherTaxClassList: ArrayList<CBTaxClass>? = null
    var taxExempt: CBTaxExempt? = null

    var giftCardNum: String = ""
    var giftCardPhone: String = ""
    var giftCardDescription: String? = null
    var giftCardPin: String = ""
    var giftCardCustomerID: String? = null
    /**
     * Starts at NONE rather than null, so readers need no null check, and giftMode below does the
     * same.
     */
    var giftCardType = CBEnums.MPPaymentGatewayType.NONE

    var couponCardNum: String = ""

    var orderID: String = ""

    var giftMode = CBEnums.MPGiftCardActionMode.NONE
    var updateCartID: String = ""

    var positionList: ArrayList<String>? = null
    /**
     * Values are typed Any, so each read needs a cast.
     */
    var dlInfo: HashMap<String, Any>? = null
    var returnInProcess: Int? = null
    var enteredSN: String? = null

    var sentToKitchen: Int? = null
}
