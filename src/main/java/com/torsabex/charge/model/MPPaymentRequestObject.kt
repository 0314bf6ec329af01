/*
 * Holds every value a payment request may need (gateway, amounts, order, card and swiper data,
 * target device and lookup state) as mutable properties. Callers fill in the properties that
 * apply. Each property starts at an empty string, zero, false, null or a NONE or default enum
 * value, except applySurcharge, which starts true. The JvmName annotations and alias members keep
 * Kotlin-style names while giving Java callers isX and getX call forms without signature clashes.
 */
package com.torsabex.charge.model

import android.content.Context

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.payment.MPMagtekCardData
import com.torsabex.charge.helpers.payment.MPMagtekSwiperType
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.utils.MPEnums

class MPPaymentRequestObject {
    var gatewayID: String = ""
    var gatewayType: String = ""
    /**
     * The generated getter is renamed because getGatewayPaymentype() is declared explicitly below,
     * and two getGatewayPaymentype() methods with the same JVM signature would not compile.
     */
    @get:JvmName("gatewayPaymentypeValue")
    var gatewayPaymentype: Int? = 0
    var amount: Double = 0.0
    var cashChange: Double = 0.0
    var tenderedAmount: Double? = null
    var actualPaidAmount = 0.0
    var actualBalanceamount = 0.0
    var lastRecordNumber: Int = 0
    var orgRefNum: String = ""
    var currentAction: CBEnums.MPSaleScreenAction = CBEnums.MPSaleScreenAction.SALE
    var checkNumber: String = ""
    var htmlStr: String? = null
    var orderID: String = ""
    var ecrRefNo: String = ""
    var orderAmount: Double = 0.0
    var order: CBOrder? = null
    var ampCommandID: String = ""
    var expDate: String = ""
    var orderDict: HashMap<String, Any>? = null
    var tenderType: String = ""
    var payType: String = ""
    var payTypeOrder: CBEnums.MPOrderPayType = CBEnums.MPOrderPayType.CREDIT_CARD
    var originalTransID: String = ""
    var originalAmount: Double = 0.0
    var authToken: String? = null
    /**
     * The alias property noTip generates setNoTip(), the same setter name isNoTip gets by default,
     * so this one is renamed to setIsNoTip to avoid the clash.
     */
    @set:JvmName("setIsNoTip")
    var isNoTip: Boolean = false
    var payment: CBPayment? = null
    var enableOnlyManual: Boolean = false
    var disableManual: Boolean = false
    var isCardPresent: Boolean = false
    /**
     * This setter is renamed for the same reason as isNoTip's: the debitSelected alias takes
     * setDebitSelected().
     */
    @set:JvmName("setIsDebitSelected")
    var isDebitSelected: Boolean = false
    var surChargeAmount: Double? = null
    var totalAmountForTip: Double = 0.0
    var trans: CBTransaction? = null
    var transDetail: CBTransactionDetail? = null
    var token: String = ""
    var processorName: String = ""
    var sessionKey: String = ""
    /**
     * The getter is renamed so it does not clash with the explicit getGateway() declared below.
     */
    @get:JvmName("gatewayValue")
    var gateway: CBPaymentGateway? = null
    /**
     * This is the only Boolean here that defaults to true, so the surcharge applies unless a
     * caller turns it off.
     */
    var applySurcharge: Boolean = true
    var currency: String = ""
    var cardHolderName: String = ""
    var transType: String = ""
    var entryType: CBEnums.MPPaymentCreditEntryType = CBEnums.MPPaymentCreditEntryType.NONE
    var cardType: String = ""
    var refID: String = ""
    var merchantRef: String = ""
    var checkID: String = ""
    var locationID: String = ""
    var fromLocalReport: Boolean = false
    var transDate: String = ""
    var refNumber: String = ""
    var taxSurcharge: Double? = null
    var amountWithoutTax: Double = 0.0
    var cbCardDetail: CBCardDetail? = null
    var tipSurCharge: Double? = null
    var preTipAmount: Double? = null
    var olderTipExists: Boolean = false
    /**
     * This setter is renamed because the tabInitializeRequest alias already produces
     * setTabInitializeRequest().
     */
    @set:JvmName("setIsTabInitializeRequest")
    var isTabInitializeRequest = false
    var isTerminalSame = false

    var maskedTrack: String? = null
    var magTekData: MPMagtekCardData? = null
    var magtekSwiperType = MPMagtekSwiperType.NONE
    var ctx: Context? = null
    var isFromResale: Boolean = false
    var addDelayInTransactionRequest: Boolean = false
    var modelObject: MPTransactionObject? = null
    var isForTab: Boolean = false

    /** The reader the request goes to, and whether the transaction was already looked up there. */
    var currentDevice: MPEnums.MPDeviceType? = null
    var isTransSearched: Boolean = false

    /** Names and call forms the payment code uses for the fields above. */
    var noTip: Boolean
        get() = isNoTip
        set(value) { isNoTip = value }
    /**
     * The alias stores nothing itself: reads and writes pass straight to isDebitSelected, so both
     * names always hold the same value.
     */
    var debitSelected: Boolean
        get() = isDebitSelected
        set(value) { isDebitSelected = value }
    var tabInitializeRequest: Boolean
        get() = isTabInitializeRequest
        set(value) { isTabInitializeRequest = value }
    /**
     * Returns the same backing value as the property, which Java reaches as
     * gatewayPaymentypeValue().
     */
    fun getGatewayPaymentype(): Int? = gatewayPaymentype
    fun getGateway(): CBPaymentGateway? = gateway
}
