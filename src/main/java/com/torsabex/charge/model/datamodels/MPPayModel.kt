/*
 * Mutable settings for one payment step: screen action, gateway, pay type, and tip and surcharge
 * amounts, with the amounts already on the transaction kept in separate fields.
 */
package com.torsabex.charge.model.datamodels

import android.content.Context
import com.torsabex.charge.helpers.CBEnums

class MPPayModel {

    var disableManual: Boolean = false

    var currentAction: CBEnums.MPSaleScreenAction = CBEnums.MPSaleScreenAction.SALE

    var tipAmount: Double = 0.0
    var tipSurcharge: Double = 0.0
    var surcharge: Double = 0.0
    var type: CBEnums.MPPaymentGateway = CBEnums.MPPaymentGateway.NONE
    var ctx: Context? = null

    /**
     * Java sees the setter as setIsNoTip; noTip below reads and writes this same value.
     */
    @set:JvmName("setIsNoTip")
    var isNoTip: Boolean = false

    var payType: CBEnums.MPOrderPayType = CBEnums.MPOrderPayType.CREDIT_CARD

    /**
     * Null until set, and its values are untyped, so readers must cast them.
     */
    var customField: HashMap<String, Any>? = null

    var origTransID = ""
    var tenderType = ""
    var isDebitSelected: Boolean = false
    var applySurcharge = true

    /** Tip and surcharges already on the transaction before this payment step. */
    var preTipAmount: Double? = null
    /**
     * Like preTipAmount, this stays null until set, so it differs from an amount of zero.
     */
    var preSurcharge: Double? = null
    var preTipSurcharge: Double? = null

    /** Name the payment code writes isNoTip under. */
    var noTip: Boolean
        get() = isNoTip
        set(value) { isNoTip = value }
}
