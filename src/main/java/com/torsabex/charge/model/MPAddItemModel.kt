/*
 * Holds the inputs for putting one item into a cart: the cart row and item, price, weight,
 * modifiers, tax, gift card, coupon, deposit and many flags. The class has no logic. Callers set
 * the fields they need and leave the rest at their defaults. Most object and boxed fields start
 * null, strings start empty, the three enums start at NONE, and the plain numbers start at zero
 * except quantity.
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

import java.util.ArrayList
import java.util.HashMap

class MPAddItemModel {
    var cartItem: CBCart? = null
    var currentItem: CBItem? = null
    var cartPromoObject: CBCartPromo? = null
    var parentItem: CBItem? = null
    /**
     * modifierList and aryModifiers have the same type but are separate fields, so setting one
     * leaves the other unchanged.
     */
    var modifierList: ArrayList<MPSelectedModifier>? = null
    var itemPrice: Double? = null
    var itemName: String? = null
    var enableWeight: Int? = null
    var weightUPC: String? = null
    var itemWeight: Double? = null
    var weightUPCPrice: Double? = null
    var note: String? = null
    var isForSelfOrder: Boolean = false
    var sentToKitchen: Int? = null
    var isToValidateInventory = false
    /**
     * Unlike the other numeric fields, this starts at 1.0 rather than zero or null.
     */
    var quantity = 1.0
    var isTemporary: Boolean? = null
    var stock: CBStock? = null
    /**
     * The getter is renamed on the JVM because its default name would be isQuickCharge, which
     * would clash with the isQuickCharge() function below that returns the same value.
     */
    @get:JvmName("isQuickChargeValue")
    var isQuickCharge = false
    var positionList: ArrayList<String>? = null
    var isForUpdate = false
    var uniqueID: String? = null
    var isForTempAddition = false
    var donNotCheckOpenItem = false
    var increaseQtyInValidateInvent = false
    var returnInProcess: Int? = null
    var isValidatedByNegativeInvent = false
    var isForReplace = false
    var showInsufficientPopup = false
    var isOutOfStock: Boolean? = null
    var isFromReorderScreen = false
    var giftCardDescription: String? = null
    var giftCardCustomerID: String? = null
    var cbTax: CBTaxClass? = null
    var otherTaxClassList: ArrayList<CBTaxClass>? = null
    var saTaxID: ArrayList<String>? = null
    var taxExempt: CBTaxExempt? = null
    var validateCartRule = false
    var aryModifiers: ArrayList<MPSelectedModifier>? = null
    var isForToGo: Int? = null
    /**
     * These identifiers and gift card strings start empty rather than null, so reading them needs
     * no null check.
     */
    var checkID: String = ""
    var courseID: String = ""
    var courseName: String = ""
    var itemType: Int = 0
    var giftCardNum: String = ""
    var giftCardPin: String = ""
    var giftCardPhone: String = ""
    /**
     * The three gift card enums start at NONE, so they are non-null even before they are set.
     */
    var giftCardType: CBEnums.MPPaymentGatewayType = CBEnums.MPPaymentGatewayType.NONE
    var giftActionType: CBEnums.MPGiftCardOption = CBEnums.MPGiftCardOption.NONE
    var giftMode: CBEnums.MPGiftCardActionMode = CBEnums.MPGiftCardActionMode.NONE
    var isEmpMeal = false
    var empMealPrice = 0.0
    var isSent: Int? = null
    var couponCardNum: String = ""
    var orderID: String = ""
    var isWeightBasedUPC: Int? = null
    var amount = 0.0
    var isPromoItem = false
    var custDepositItem: MPDepositInformationObject? = null
    var enteredSN: String? = null
    var giftTransDetail: CBGiftTransactionDetail? = null
    var updateCartID = ""
    /**
     * Values are typed Any, so a reader must cast each entry to use it.
     */
    var dlInfo: HashMap<String, Any>? = null

    /** Call form used by the sale screen. */
    fun isQuickCharge(): Boolean = isQuickCharge
}
