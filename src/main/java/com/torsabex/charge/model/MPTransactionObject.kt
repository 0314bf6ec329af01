/*
 * Carries all the state of one payment transaction as mutable properties with defaults, so callers
 * can fill it in field by field and pass it between steps. It holds amounts, Int and Boolean
 * flags, and references to the order, payment and transaction records. It also holds gateway and
 * card-reader data and an optional parent of the same type. It has no logic: each explicit setter
 * and the tipAdjust property only forward to a backing property. Because those setters share JVM
 * names with the generated property setters, the matching properties rename their setters with
 * JvmName.
 */
package com.torsabex.charge.model

import android.graphics.Bitmap

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.payment.MPMagtekCardData
import com.torsabex.charge.helpers.payment.MPMagtekSwiperType
import com.torsabex.charge.model.cbmodels.CBBlobObject
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBCustomerDeposit
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.cbmodels.CBTransactionReward
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

class MPTransactionObject{

    /**
     * Kotlin would generate setTransactionType(MPTransactionType) for this property, the same JVM
     * signature as the explicit setter further down; renaming it to setTransactionTypeValue avoids
     * the declaration clash, and the same holds for each other Value-suffixed JvmName here.
     */
    @set:JvmName("setTransactionTypeValue")
    var transactionType : CBEnums.MPTransactionType = CBEnums.MPTransactionType.NONE

    var cashChange = 0.0

    /**
     * These pre- amounts and origTransAmnt start as null rather than 0.0, so an amount that was
     * never assigned can be told apart from a zero amount.
     */
    var preTipAmount :Double? = null

    var preSurcharge :Double? = null

    var preTipSurcharge :Double? = null

    var origTransAmnt :Double? = null

    /**
     * These Int flags are nullable and start as null, unlike isForHold and isForDeposit, which
     * default to 0.
     */
    var showCheckClosed : Int? = null

    var isInvoiced: Int? = null

    var isTipIncluded : Int? = null

    var isOrderingApp : Int? = null

    var isSelfOrderPayment : Int? = null

    var isForHold : Int = 0

    var tipCashCharge :Double ? = null

    var isForDeposit : Int = 0

    var isFromTipAdjust = false

    var isBlindRefund = false

    var isForReturn = false

    var shouldCloseAfterRefund = false

    var shouldReturnAfterRefund = false

    var totalTransAmount = 0.0

    var applySurcharge = false

    var actualBalanceAmount = 0.0

    var signatureBitmap: Bitmap? = null

    var signatureObj: CBBlobObject? = null

    @set:JvmName("setPaymentTypeValue")
    var paymentType = ""

    var tabAmount = 0.0

    var lastRecordNumber = 0

    var gatewayID: String? = null

    @set:JvmName("setCurrentAmountValue")
    var currentAmount = 0.0

    var currentAmountOriginal = 0.0

    @set:JvmName("setActualPaidAmountValue")
    var actualPaidAmount = 0.0

    var tenderType : Int? = null

    @set:JvmName("setCurrentOrderValue")
    var currentOrder : CBOrder? = null

    var originalTransDID = ""

    var transaction : CBTransaction? = null

    var transactionDetail : CBTransactionDetail? = null

    @set:JvmName("setCurrentPaymentValue")
    var currentPayment : CBPayment? = null

    @set:JvmName("setCurrentActionValue")
    var currentAction = CBEnums.MPTransactionAction.NONE

    @set:JvmName("setGatewayValue")
    var gateway: CBEnums.MPPaymentGateway = CBEnums.MPPaymentGateway.NONE

    var transType: CBEnums.MPRewardTransType = CBEnums.MPRewardTransType.SALE

    var userDefinedPayment : CBUserDefinedPayment? = null

    var isNoTip = false

    @set:JvmName("setForceCloseOrderValue")
    var forceCloseOrder = false

    var tipApplied = false

    /**
     * The default setter for isTipAdjust would be setTipAdjust(Boolean), which clashes with the
     * setter of the tipAdjust property at the end; this name lets both exist.
     */
    @set:JvmName("setIsTipAdjust")
    var isTipAdjust = false

    var isForBarTab = false

    @set:JvmName("setCheckIDValue")
    var checkID = ""

    var merchantID = ""

    var cardHolderName = ""

    var refundedAmount = 0.0

    @set:JvmName("setOrderCloseTypeValue")
    var orderCloseType : CBEnums.MPPaidOrderMark = CBEnums.MPPaidOrderMark.NONE

    var isForSettle = false

    var entryMethod = ""

    var entryModeBitmap = ""

    var rewardObj : CBTransactionReward? = null

    var tipAppliedAmount : Double? = null

    var customerDeposit : CBCustomerDeposit? = null

    var doorDashID : String? = null

    /**
     * Null until assigned, and its values may also be null.
     */
    var extraFields : HashMap<String ,Any?>? = null

    var magtekData : MPMagtekCardData? = null

    var magtekSwiperType : MPMagtekSwiperType? = null

    var gtWayObject : CBPaymentGateway? = null

    var cardDetail : CBCardDetail? = null

    /**
     * Typed Any?, so readers must cast it to the response type they expect.
     */
    var authResponse : Any? = null

    var responseObject : Any? = null

    var ecrRefNumber : String? = null

    var ccTerminalModel = ""

    var ccTerminalType = ""

    /**
     * Another instance of this class, so one transaction can reference another; null when there is
     * none.
     */
    var parentObject : MPTransactionObject? = null

    var ampCommandID : String = ""

    var refID : String = ""

    var referenceNumber : String = ""

    /** Setter call forms used when a transaction is built field by field. */
    fun setTransactionType(value: CBEnums.MPTransactionType) { transactionType = value }
    /**
     * Like setTransactionType, each of these only assigns its property and runs no checks, so any
     * value is stored as given, including a null order or payment.
     */
    fun setPaymentType(value: String) { paymentType = value }
    fun setCurrentAmount(value: Double) { currentAmount = value }
    fun setActualPaidAmount(value: Double) { actualPaidAmount = value }
    fun setCurrentOrder(value: CBOrder?) { currentOrder = value }
    fun setCurrentPayment(value: CBPayment?) { currentPayment = value }
    fun setCurrentAction(value: CBEnums.MPTransactionAction) { currentAction = value }
    fun setGateway(value: CBEnums.MPPaymentGateway) { gateway = value }
    fun setForceCloseOrder(value: Boolean) { forceCloseOrder = value }
    fun setCheckID(value: String) { checkID = value }
    fun setOrderCloseType(value: CBEnums.MPPaidOrderMark) { orderCloseType = value }
    /** Name the TSYS tip code writes isTipAdjust under. */
    var tipAdjust: Boolean
        get() = isTipAdjust
        set(value) { isTipAdjust = value }
}
