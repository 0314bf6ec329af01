/*
 * Works out payment amounts for orders that carry deposits, including tax, credit card surcharge
 * and debit surcharge, and records zero-amount closing transactions when a check is voided, comped
 * or paid off by a reward discount. It also checks reward points before a payment starts and can
 * show redeem prompts. The deposit methods share one pattern: strip tax, scale the requested
 * amount with getAmountRatioForSubtotal, and only when that scaled amount exactly settles the
 * discounted subtotal, recompute tax over this payment plus all deposits plus earlier surcharges.
 * The closing methods read MPAddOrderManager.currentOrder and currentCheckID, and they overwrite
 * MPPaymentManager.paymentObject with the payment from the newly created transaction document.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBCustomerReward
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.socket.tcpsocket.MPTCPDataManager
import com.torsabex.charge.socket.tcpsocket.MPTCPSocketManger

/**
 * Holds no fields of its own. The order and payment methods read and write state kept on other
 * manager objects, so their results depend on the current order and payment at the moment of the
 * call.
 */
object MPPaymentHelper2 {
    /**
     * Adds up paidAmount over TIPADD transactions only, and no other transaction type is looked at
     * or subtracted. A null list or a list with no tips gives 0.0, and a missing paidAmount counts
     * as zero. For example, tips of 2.5 and 1.0 give 3.5.
     */
    fun getTotalTipAmountWithoutRefundCheckFromTransactionList(transList: ArrayList<CBTransaction>?) : Double {
        var totalTipAmount = 0.0
        if (transList != null) {
            val tipOrderList = transList.filter { it.transactionType == CBEnums.MPTransactionType.TIPADD.rawValue }

            totalTipAmount = tipOrderList.sumOf { it.paidAmount ?: 0.0 }
        }

        return totalTipAmount
    }

    /**
     * Only PAY transactions with a CREDIT_CARD payment type count toward the total. A null list
     * gives 0.0, and a null surChargeFee is skipped.
     */
    fun getTotalCCPaymentSurcharge(transList: java.util.ArrayList<CBTransaction>?) : Double {
        var totalCCSurcharge = 0.0
        if (transList != null) {
            val salePaymentList = transList.filter {
                it.transactionType == CBEnums.MPTransactionType.PAY.rawValue
                        && it.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
            }
            salePaymentList.forEach {
                it.surChargeFee?.let {
                    // The inner it is the fee, not the transaction. The sum is rounded after each
                    // addition, so 0.333 + 0.333 becomes 0.33 and then 0.66, not 0.67.
                    totalCCSurcharge = roundTo2Decimal(totalCCSurcharge + it)
                }
            }
        }
        return totalCCSurcharge
    }

    /**
     * Mutates and returns the same request object. amount changes only when the order has deposits
     * and this payment is the one that settles the discounted subtotal; in every other case the
     * object comes back untouched.
     */
    fun getNonCCSurchargeAmountCalculationInDepositCase(payReqObject: MPPaymentRequestObject, order: CBOrder?) : MPPaymentRequestObject {
        if (order != null) {
            if (!order.depositList.isNullOrEmpty()) {
                val orderTotal = order.total ?: 0.0
                val orderSubTotal = order.subTotal ?: 0.0
                val orderTotalDiscount = order.totalDiscount ?: 0.0
                val orderTaxAmount = order.tax ?: 0.0
                val orderPaidAmount = order.paidAmount ?: 0.0

                // Tax is removed from both the order total and the requested amount, and the rest
                // is scaled by (subTotal - discount) / (total - tax). For example, total 110, tax
                // 10, subtotal 100, no discount and a request of 55 give a ratio of 1, so
                // paidAmount is 45.
                val paidAmount = getAmountRatioForSubtotal(orderTotal - orderTaxAmount, orderSubTotal - orderTotalDiscount, payReqObject.amount - orderTaxAmount)

                // This is an exact Double comparison: the left side is rounded, but the right side
                // is only partly rounded. Continuing the example, a prior paid amount of 55 plus
                // 45 equals 100 - 0, so the tax is recomputed.
                if (roundTo2Decimal(orderPaidAmount + paidAmount) == orderSubTotal - roundTo2Decimal(orderTotalDiscount)) {
                    val totalTaxPercent = MPOrderHelper.getTotalTaxPercent(order)
                    var totalPaidAmountOfAllDeposits = 0.0
                    order.depositList?.forEach {
                        totalPaidAmountOfAllDeposits += it.amount ?: 0.0
                    }

                    // The surcharge comes from the shared MPPaymentManager.paymentObject, whereas
                    // the amount-based variant below reads it from its payment argument.
                    val totalPaySurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(MPPaymentManager.paymentObject?.transactionList)

                    // Earlier surcharges join the taxable base only when
                    // enableSurchargeOnProcessor is not 1.
                    val subTotalAndDepositSubTotal = (paidAmount + totalPaidAmountOfAllDeposits + if (MPCommonFunctions.enableSurchargeOnProcessor != 1) totalPaySurcharge else 0.0)

                    // The whole tax is computed over this payment plus every deposit. With 45 paid
                    // now, deposits of 55, no surcharge and 10% tax, this gives 100 * 10 / 100 =
                    // 10, so amount becomes 55.
                    val currentAmount = (subTotalAndDepositSubTotal) * totalTaxPercent/100

                    payReqObject.apply {
                        amount = roundTo2Decimal(paidAmount + currentAmount)
                    }
                }
            }
        }
        return payReqObject
    }

    /**
     * Returns the amount to charge for a non-card payment using the same closing-payment rule as
     * the request-object version. Here the scaled amount is rounded before the comparison. It
     * returns the input amount unchanged when there is no order, there are no deposits, or this
     * payment does not settle the subtotal.
     */
    fun getNonCreditCardAmountForAmount(amount: Double, order: CBOrder?, payment: CBPayment?, payType: CBEnums.MPOrderPayType) : Double {
        // A null order also makes this condition false, so the inner null check only narrows the
        // type.
        if (!order?.depositList.isNullOrEmpty()) {
            if (order != null) {
                val orderTotal = order.total ?: 0.0
                val orderSubTotal = order.subTotal ?: 0.0
                val orderTotalDiscount = order.totalDiscount ?: 0.0
                val orderTaxAmount = order.tax ?: 0.0
                val orderPaidAmount = order.paidAmount ?: 0.0

                val calculatedAmount = roundTo2Decimal(getAmountRatioForSubtotal(orderTotal - orderTaxAmount, orderSubTotal - orderTotalDiscount, amount - orderTaxAmount))
                //check with 2 decimal

                if (roundTo2Decimal(orderPaidAmount + calculatedAmount) == orderSubTotal - roundTo2Decimal(orderTotalDiscount)) {
                    val totalTaxPercent = MPOrderHelper.getTotalTaxPercent(order)

                    var totalPaidAmountOfAllDeposits = 0.0
                    val totalPaySurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(payment?.transactionList)

                    order.depositList?.forEach {
                        totalPaidAmountOfAllDeposits += it.amount ?: 0.0
                    }

                    // The condition is written the other way round from the request-object version
                    // but has the same effect: earlier surcharges are taxed only when the
                    // processor flag is not 1.
                    val subTotalAndDepositSubTotal = (calculatedAmount + totalPaidAmountOfAllDeposits + if (MPCommonFunctions.enableSurchargeOnProcessor == 1) 0.0 else totalPaySurcharge)

                    val currentAmount = (subTotalAndDepositSubTotal) * totalTaxPercent/100
                    return roundTo2Decimal(calculatedAmount + currentAmount)
                }
            }
        }
        return amount
    }

    /**
     * Adds the gateway surcharge to the amount. An AMT surcharge adds a fixed value: 20 with 1.5
     * gives 21.5. A PCT surcharge adds a percent: 20 at 3% gives 20.6. A missing gateway ID,
     * gateway or surcharge returns the amount rounded to two decimals. Deposit adjustments apply
     * only to PCT surcharges.
     */
    fun getCreditCardAmountForAmount(amount: Double, gatewayID: String?, order: CBOrder?, payment: CBPayment?) : Double {
        var finalAmount = roundTo2Decimal(amount)

        if (!gatewayID.isNullOrEmpty()) {
            val paymentGatewayObj = MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID)
            if (paymentGatewayObj != null && paymentGatewayObj.surCharge != null) {
                if (paymentGatewayObj.surCharge!!.valueType == "AMT") {
                    finalAmount+= roundTo2Decimal(paymentGatewayObj.surCharge!!.value ?: 0.0)
                } else if (paymentGatewayObj.surCharge!!.valueType == "PCT") {
                    finalAmount += ( roundTo2Decimal(finalAmount) * (paymentGatewayObj.surCharge!!.value ?: 0.0) ) / 100

                    if (!order?.depositList.isNullOrEmpty()) {
                        if (order != null) {
                            val orderTotal = order.total ?: 0.0
                            val orderSubTotal = order.subTotal ?: 0.0
                            val orderTotalDiscount = order.totalDiscount ?: 0.0
                            val orderTaxAmount = order.tax ?: 0.0
                            val orderPaidAmount = order.paidAmount ?: 0.0
                            val totalOrderBalanceAmount = order.balanceAmount ?: 0.0

                            // When the balance left after tax rounds to zero or below, the result
                            // is the raw input amount plus the percent surcharge on it, for
                            // example 10 at 3% gives 10.3. The rounded finalAmount is not used in
                            // this case.
                            if (roundTo2Decimal(totalOrderBalanceAmount - orderTaxAmount) <= 0) {
                                return amount + (( amount * (paymentGatewayObj.surCharge!!.value ?: 0.0) ) / 100)
                            }

                            // This is the same tax-stripped scaling and exact closing check as in
                            // the other deposit methods, but the scaled amount is not rounded
                            // before the comparison.
                            val calculatedAmount = getAmountRatioForSubtotal(orderTotal - orderTaxAmount, orderSubTotal - orderTotalDiscount, amount - orderTaxAmount)
                            if (roundTo2Decimal(orderPaidAmount + calculatedAmount) == orderSubTotal - roundTo2Decimal(orderTotalDiscount)) {
                                val totalTaxPercent = MPOrderHelper.getTotalTaxPercent(order)

                                // The card surcharge is taken only on the pre-tax scaled portion,
                                // not on the tax that is added afterwards.
                                val amountCCSurchargeForDeposits = (calculatedAmount * (paymentGatewayObj.surCharge!!.value ?: 0.0) ) / 100

                                var totalPaidAmountOfAllDeposits = 0.0
                                val totalPaySurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(payment?.transactionList)
                                order.depositList?.forEach {
                                    totalPaidAmountOfAllDeposits += it.amount ?: 0.0
                                }

                                // When enableCreditSurcharge is 1, the card surcharge is taxed and
                                // added to the result. For example, 45 at 3% gives 1.35; with
                                // deposits of 55 and 10% tax, the tax is 10.135 and the result is
                                // 56.485, left unrounded. When the flag is not 1, the card
                                // surcharge is left out of both the tax base and the result.
                                return if (MPCommonFunctions.enableCreditSurcharge == 1) {
                                    val subTotalAndDepositSubTotal = (calculatedAmount + amountCCSurchargeForDeposits + totalPaidAmountOfAllDeposits + totalPaySurcharge)

                                    val currentAmount = (subTotalAndDepositSubTotal) * totalTaxPercent/100

                                    calculatedAmount + currentAmount + amountCCSurchargeForDeposits
                                } else {
                                    val subTotalAndDepositSubTotal = (calculatedAmount + totalPaidAmountOfAllDeposits + totalPaySurcharge)

                                    val currentAmount = (subTotalAndDepositSubTotal) * totalTaxPercent/100

                                    calculatedAmount + currentAmount
                                }
                            } else {
                                // If this payment reaches or passes the subtotal without exactly
                                // settling it, the surcharged finalAmount is returned with its
                                // sign flipped.
                                if (orderPaidAmount + amount >= orderSubTotal) {
                                    return - finalAmount
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for AMT surcharges, for orders without deposits, and when the deposit branch
        // matched neither the closing case nor the overpay case.
        return finalAmount

    }



    /**
     * Fills surcharge fields on the request object only when the location has a surcharge, debit
     * surcharge is enabled for the entry type and gateway, and the order's depositList is not
     * null; an empty list still passes. Otherwise the object is returned unchanged.
     */
    fun getSurchargeAmountCalculationInDepositCase(payReqObject: MPPaymentRequestObject, order: CBOrder?) : MPPaymentRequestObject {

        val surcharge = MPPaymentGatewayManager.getSurchargeObjectForLocation(payReqObject.gateway, null)
        val canApplyPayCharge = MPPaymentGatewayManager.isDebitSurchargeEnabled(payReqObject.entryType, payReqObject.gateway)

        if (surcharge != null &&  canApplyPayCharge) {

            if (order != null && order.depositList != null) {
                // Loaded here so that the surcharges already recorded on this order's payment join
                // the taxable base in the closing case.
                val currentPayment = CouchbaseDBHelper.getPaymentDocumentByLocationID(order.locationID, order.orderID)

                // The AMT test goes through toUpper, while the PCT test compares valueType exactly
                // as stored.
                if (surcharge.valueType.toUpper() == "AMT") {
                    payReqObject.apply {
                        // A fixed surcharge is used as is, and the tip surcharge is cleared.
                        surChargeAmount = surcharge.value ?: 0.0
                        tipSurCharge = 0.0
                    }
                } else if (surcharge.valueType == "PCT") {

                    payReqObject.apply {
                        // This is the default percent surcharge on the full request, for example
                        // 50 at 2% gives 1.00. It is replaced below when this payment settles the
                        // subtotal.
                        surChargeAmount = roundTo2Decimal((payReqObject.amount * (surcharge.value ?: 0.00))/100)
                    }

                    order.let {
                        val orderTotal = order.total ?: 0.0
                        val orderSubTotal = order.subTotal ?: 0.0
                        val orderTotalDiscount = order.totalDiscount ?: 0.0
                        val orderTaxAmount = order.tax ?: 0.0
                        val orderPaidAmount = order.paidAmount ?: 0.0

                        // The tax-stripped amount is scaled and rounded before the closing check,
                        // as in the non-card variant.
                        val calculatedAmount = roundTo2Decimal(getAmountRatioForSubtotal(orderTotal - orderTaxAmount, orderSubTotal - orderTotalDiscount, payReqObject.amount - orderTaxAmount))

                        if (roundTo2Decimal (orderPaidAmount + calculatedAmount)== orderSubTotal - roundTo2Decimal(orderTotalDiscount)) {
                            val totalTaxPercent = MPOrderHelper.getTotalTaxPercent(order)
                            // In the closing case the surcharge is taken on the scaled pre-tax
                            // amount instead of on the full request.
                            val paySurChargeOrderAmount =  (calculatedAmount * (surcharge.value ?: 0.00))/100

                            var totalPaidAmountOfAllDeposits = 0.0
                            order.depositList?.forEach {
                                totalPaidAmountOfAllDeposits += it.amount ?: 0.0
                            }
                            payReqObject.apply {
                                surChargeAmount = roundTo2Decimal(paySurChargeOrderAmount)
                            }

                            val paySurchargeOnProcessor =
                                MPPaymentManager.getTotalPaySurChargeFromTransactionList(
                                    currentPayment?.transactionList
                                )
                            // The taxable base is this payment, its surcharge, all deposits and
                            // the surcharges on earlier transactions, with no processor-flag
                            // condition here.
                            val subTotalAndDepositSubTotal = (calculatedAmount + paySurChargeOrderAmount + totalPaidAmountOfAllDeposits + paySurchargeOnProcessor)

                            val currentAmount = (subTotalAndDepositSubTotal) * totalTaxPercent/100

                            // Tax difference moves from the amount to the surcharge
                            val taxDifference = currentAmount - orderTaxAmount
                            // For example, with 45 scaled, a 2% surcharge of 0.9, deposits of 55
                            // and 10% tax, currentAmount is 10.09 and the order tax is 10. The
                            // difference of 0.09 leaves amount at 55 and raises surChargeAmount to
                            // 0.99.
                            payReqObject.amount = roundTo2Decimal(calculatedAmount + currentAmount - taxDifference)
                            payReqObject.surChargeAmount = roundTo2Decimal(paySurChargeOrderAmount + taxDifference)
                        }

                        // Set in every PCT case, closing or not. It uses tipSurchargeValue when
                        // present and otherwise the main percent, so a 5 pre-tip amount at 2%
                        // gives 0.10.
                        payReqObject.tipSurCharge = roundTo2Decimal((payReqObject.preTipAmount ?: 0.0) * (surcharge.tipSurchargeValue ?: surcharge.value ?: 0.0)/100)
                    }
                }
            }
        }
        return payReqObject
    }


    /**
     * Decides whether a payment may start, based on the customer's reward points. completion(true)
     * lets the payment go ahead, and completion(false, error) stops it. On some redeem-prompt
     * paths completion is never called: when a failure arrives without an error, or when a reward
     * discount closes the check and a reward payment is recorded instead.
     */
    fun promptBeforePaymentStart(payReqObject: MPPaymentRequestObject, completion: (status: Boolean, error: MPError?, payReqObject: MPPaymentRequestObject) -> Unit) {
        val order = MPAddOrderManager.currentOrder
        val appliedRPDiscount: CBCartDiscountAssociation? = order?.let { MPOrderHelper.getAppliedRewardPointDiscount(order = it) }
        var customer: CBCustomer? = null
        // A customer is looked up only when a reward program is loaded and the current order has a
        // customer ID.
        if (MPCustomerManager.mRewardProgram != null && MPAddOrderManager.currentOrder != null && !order?.customerID.isNullOrEmpty()) {
            customer = CouchbaseDBHelper.getCustomerIfSaved(order?.customerID!!)
        }

        // When a reward-point discount is already applied, no redeem prompt is shown. The method
        // returns after checking that the customer still holds enough valid points for it.
        if (appliedRPDiscount != null) {
            if (customer != null && !customer.rewardList.isNullOrEmpty()) {
                val validCustRewards = validateCustomerRewardList(customer.rewardList!!)

                // For example, a discount using 200 points against 150 valid points fails with an
                // error.
                if ((appliedRPDiscount.loyaltyPoints ?: 0.0) <= validCustRewards.second) {
                    completion.invoke(true, null, payReqObject)
                } else {
                    val mpError = MPError(localizedString(R.string.applied_rewards_points_are_not_valid_anymore_please_reward_discount_continue))
                    completion.invoke(false, mpError, payReqObject)
                }
            } else {
                val mpError = MPError(localizedString(R.string.rewards_points_are_not_valid_please_remove_reward_discount))
                completion.invoke(false, mpError, payReqObject)
            }
            return
        }

        // With no discount applied, a redeem prompt is considered only when the customer has
        // positive valid points and meets any positive accrualTarget. A target of 500 with 300
        // points skips the prompt, while a target of 0 lets any positive balance through.
        if (customer != null && !customer.rewardList.isNullOrEmpty()) {
            val validCustRewards = validateCustomerRewardList(customer.rewardList!!)

            if (validCustRewards.second > 0.0 && !((MPCustomerManager.mRewardProgram!!.accrualTarget ?: 0.0) > 0.0 && MPCustomerManager.mRewardProgram!!.accrualTarget!! > validCustRewards.second)) {
                // The client type is CDS when the customer display is attached internally. It is
                // APIO only when the credit gateway's terminal is APIO with an IP, credit
                // surcharge is enabled, the CDS prompt is not hidden and a TCP client is
                // connected. Otherwise it is NONE.
                val selectedSocketType = if (MPCommonFunctions.isCDSInternallyAttachedToPOS()) {
                    MPSocketDataManager.MPSocketClientAppType.CDS
                } else {
                    val currentGateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
                    val ccTerminalIP = currentGateway?.ccTerminalIP ?: ""
                    // When no APIO client IP is known, the terminal IP from the gateway is used
                    // for the connection check.
                    val myAppTcpIP = MPTCPDataManager.getClientIPFromAppType(MPSocketDataManager.MPSocketClientAppType.APIO) ?: ccTerminalIP

                    if (currentGateway != null && currentGateway.ccTerminalType == CBEnums.MPCCGatewayTerminalType.APIO.rawValue && ccTerminalIP.isNotEmpty() && MPCommonFunctions.enableCreditSurcharge == 1 && currentGateway.hideCreditDebitPromptOnCDS.isNilOrZero() && MPTCPSocketManger.isClientConnectedWithIP(myAppTcpIP)){
                        MPSocketDataManager.MPSocketClientAppType.APIO
                    } else {
                        MPSocketDataManager.MPSocketClientAppType.NONE
                    }
                }

                // The POS prompt flag is checked before the CDS prompt flag, so the POS prompt
                // wins when both are set to 1.
                if (MPCommonFunctions.promptRedeemPointWhilePaymentOnPOS == 1) {
                    MPCDSManager.showRedeemPointsOnPOS(payReqObject) { status, error, updatedPayReqObject ->
                        if (status) {
                            val orderEntity = MPAddOrderManager.currentOrder
                            var isAllCheckClosed = false
                            val activeCheck = orderEntity?.let {
                                MPAddOrderManager.getCheckFromOrder(it, MPAddOrderManager.currentCheckID ?: "")
                            }

                            activeCheck?.let { check ->
                                check.balanceAmount?.let {
                                    // Rounding to two decimals makes a tiny leftover balance count
                                    // as closed.
                                    isAllCheckClosed = roundTo2Decimal(it) == 0.0
                                }
                            }

                            // When redeeming points brings the active check to zero, a reward
                            // payment closes it and completion is not invoked.
                            if (isAllCheckClosed) {
                                performPaymentIfOrderGettingClosedByRewardDiscount()
                            } else {
                                completion.invoke(true, null, updatedPayReqObject ?: payReqObject)
                            }
                        } else {
                            // A failure reported with a null error produces no completion call.
                            error?.let {
                                completion.invoke(false, error, updatedPayReqObject ?: payReqObject)
                            }
                        }
                    }
                } else if (MPCommonFunctions.promptRedeemPointWhilePaymentOnCDS == 1) {
                    // The CDS redeem popup is sent only when the display is attached internally;
                    // otherwise the payment simply proceeds.
                    if (MPCommonFunctions.isCDSInternallyAttachedToPOS()) {
                        MPCDSManager.sendRedeemPointPopupRequestFromPOS(payReqObject) { status, error, updatedPayReqObject ->
                            if (status) {
                                val orderEntity = MPAddOrderManager.currentOrder
                                var isAllCheckClosed = false
                                val activeCheck = orderEntity?.let {
                                    MPAddOrderManager.getCheckFromOrder(it, MPAddOrderManager.currentCheckID ?: "")
                                }

                                activeCheck?.let { check ->
                                    check.balanceAmount?.let {
                                        isAllCheckClosed = roundTo2Decimal(it) == 0.0
                                    }
                                }

                                if (isAllCheckClosed) {
                                    performPaymentIfOrderGettingClosedByRewardDiscount()
                                } else {
                                    completion.invoke(true, null, updatedPayReqObject ?: payReqObject)
                                }
                            } else {
                                error?.let {
                                    completion.invoke(false, error, updatedPayReqObject ?: payReqObject)
                                }
                            }
                        }
                    } else {
                        completion.invoke(true, null, payReqObject)
                    }
                } else {
                    completion.invoke(true, null, payReqObject)
                }
            } else {
                completion.invoke(true, null, payReqObject)
            }
        } else {
            completion.invoke(true, null, payReqObject)
        }
    }


    /**
     * The disclaimer step is skipped entirely when getGatewayType returns 2, and a null return
     * counts as -1. Otherwise the callback gets true when the reward object has no disclaimer
     * text, and otherwise the user's answer from the dialog.
     */
    fun checkForRewardPayDisclaimer(transactionObj: MPPaymentRequestObject, callback: (status: Boolean) -> Unit) {
        if ((MPWorldNetHelper.getGatewayType() ?: -1) != 2) {
            val hasDisclaimerText = !MPPaymentGatewayManager.getRewardObjectForLocation(null, transactionObj.gateway?.gatewayID)?.disclaimer.isNullOrEmpty()
            if (!hasDisclaimerText) {
                callback.invoke(true)
            } else {
                MPDialogManager.showDisclaimerDialog(transactionObj, MPPaymentGatewayManager.getRewardObjectForLocation(null, transactionObj.gateway?.gatewayID), object: CommonListeners {
                    override fun onPositive() {
                        callback.invoke(true)
                    }

                    override fun onNegative() {
                        callback.invoke(false)
                    }
                })
            }
        } else {
            callback.invoke(true)
        }
    }

    /**
     * Keeps rewards that are not expired and whose points, rounded to two decimals, are positive,
     * and totals those points. A null or zero expDate never expires. For example, rewards of 100
     * with no expiry, 50 already expired and 0.004 give one reward and a total of 100.
     */
    fun validateCustomerRewardList(rewardList: ArrayList<CBCustomerReward>) : Pair<ArrayList<CBCustomerReward>, Double> {
        var totalCustomerLoyaltyPoints: Double = 0.0

        val validCustomerRewardList = rewardList.filter { reward ->
            val currentMiliSeconds = MPUtility.currentMilliSecond

            // The comparison with == false negates the expiry test, so this branch runs for
            // rewards that have not expired.
            if ( ((reward.expDate ?: 0.0) > 0 && (reward.expDate ?: 0.0) < currentMiliSeconds) == false) {
                val tempCustomerLoyaltyPoints = reward.availablePoints?.let { roundTo2Decimal(it) } ?: 0.0
                if (tempCustomerLoyaltyPoints > 0) {
                    totalCustomerLoyaltyPoints += tempCustomerLoyaltyPoints
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // filter returns a List, so its items are copied into a new ArrayList to match the
        // declared return type.
        return Pair(ArrayList<CBCustomerReward>().apply { validCustomerRewardList.toCollection(this) }, totalCustomerLoyaltyPoints)
    }

    /**
     * Works only when every check on the current order is closed by close type. It records a zero
     * VOID_BALANCE transaction only if the active check's balance is exactly 0.0; if all checks
     * are closed but the balance is not exactly zero, nothing happens. When the checks are not all
     * closed, the totals are recalculated instead.
     */
    fun addPaymentEntryForWholeOrderVoid() {
        if (MPAddOrderManager.currentOrder != null && MPAddOrderManager.isAllCheckClosedByCloseType(MPAddOrderManager.currentOrder!!)) {
            val activeCheck = MPAddOrderManager.getCheckFromOrder(MPAddOrderManager.currentOrder!!, MPAddOrderManager.currentCheckID?:"")
            // Compared without rounding, unlike the reward path, which rounds the balance first.
            if (activeCheck != null && activeCheck.balanceAmount == 0.0) {
                var tempAmount = 0.0
                val payment = MPTransactionObject().apply {
                    this.currentAmount = tempAmount
                    this.actualPaidAmount = this.currentAmount
                    this.paymentType = CBEnums.MPOrderPayType.VOID.rawValue
                    this.gateway = CBEnums.MPPaymentGateway.VOID
                    this.checkID = activeCheck.checkID
                    this.currentOrder = MPAddOrderManager.currentOrder!!
                    // The new transaction is attached to the existing shared payment, while the
                    // all-items-voided path passes null.
                    this.currentPayment = MPPaymentManager.paymentObject
                    this.forceCloseOrder = true
                    this.orderCloseType = CBEnums.MPPaidOrderMark.VOIDED
                    this.transactionType = CBEnums.MPTransactionType.VOID_BALANCE
                    this.currentAction = CBEnums.MPTransactionAction.VOID_BALANCE
                }

                // The shared paymentObject is replaced with the payment from the created document
                // before the after-payment callback runs.
                val createdDocument = MPPaymentManager.createATransactionDocument(payment)
                MPPaymentManager.paymentObject = createdDocument.currentPayment

                MPPaymentManager.handleCallBackAfterPayment(MPUtility.topActivity ?: MPGlobalCache.globalContext, payment)
            }
        } else {
            MPAddOrderManager.refreshAllCalculation()
        }
    }

    /**
     * Requires a current order, an active check with a positive balance, and every cart item on
     * that check marked VOIDED. Any other state only recalculates the order totals.
     */
    fun addPaymentEntryIfAllCartItemsVoided() {
        val context = MPUtility.topActivity ?: MPGlobalCache.globalContext
        val activeCheck = if (MPAddOrderManager.currentOrder != null) {
            MPAddOrderManager.getCheckFromOrder(MPAddOrderManager.currentOrder!!, MPAddOrderManager.currentCheckID ?: "")
        } else {
            null
        }

        if (MPAddOrderManager.currentOrder != null && activeCheck != null && (activeCheck.balanceAmount ?: 0.0) > 0) {
            if (MPAddOrderManager.isAllCartItemCloseTypeIs(paidOrderMark = CBEnums.MPPaidOrderMark.VOIDED, activeCheckID = activeCheck.checkID)) {
                var tempAmount = 0.0
                val payment = MPTransactionObject().apply {
                    this.currentAmount = tempAmount
                    this.actualPaidAmount = this.currentAmount
                    this.paymentType = CBEnums.MPOrderPayType.VOID.rawValue
                    this.gateway = CBEnums.MPPaymentGateway.VOID
                    this.checkID = activeCheck.checkID
                    this.currentOrder = MPAddOrderManager.currentOrder!!
                    // Unlike the whole-order void and comp paths, no existing payment is attached
                    // here.
                    this.currentPayment = null
                    this.forceCloseOrder = true
                    this.orderCloseType = CBEnums.MPPaidOrderMark.VOIDED
                    this.transactionType = CBEnums.MPTransactionType.VOID_BALANCE
                    this.currentAction = CBEnums.MPTransactionAction.VOID_BALANCE
                }

                val createdDocument = MPPaymentManager.createATransactionDocument(payment)
                MPPaymentManager.paymentObject = createdDocument.currentPayment
                MPPaymentManager.handleCallBackAfterPayment(context, payment)
            } else {
                MPAddOrderManager.refreshAllCalculation()
            }
        } else {
            MPAddOrderManager.refreshAllCalculation()
        }
    }

    /**
     * Mirrors the all-voided path for COMP items, but it attaches the shared paymentObject and
     * records a COMP transaction.
     */
    fun addPaymentEntryIfAllCartItemsComped() {
        val context = MPUtility.topActivity ?: MPGlobalCache.globalContext
        val activeCheck = if (MPAddOrderManager.currentOrder != null) {
            MPAddOrderManager.getCheckFromOrder(MPAddOrderManager.currentOrder!!, MPAddOrderManager.currentCheckID ?: "")
        } else {
            null
        }

        if (MPAddOrderManager.currentOrder != null && activeCheck != null && (activeCheck.balanceAmount ?: 0.0) > 0) {
            if (MPAddOrderManager.isAllCartItemCloseTypeIs(paidOrderMark = CBEnums.MPPaidOrderMark.COMP, activeCheckID = activeCheck.checkID)) {
                val payment = MPTransactionObject().apply {
                    this.currentAmount = 0.0
                    this.actualPaidAmount = this.currentAmount
                    this.paymentType = CBEnums.MPOrderPayType.COMP.rawValue
                    this.gateway = CBEnums.MPPaymentGateway.COMP
                    this.checkID = activeCheck.checkID
                    this.currentOrder = MPAddOrderManager.currentOrder!!
                    this.currentPayment = MPPaymentManager.paymentObject
                    this.forceCloseOrder = true
                    this.orderCloseType = CBEnums.MPPaidOrderMark.COMP
                    this.transactionType = CBEnums.MPTransactionType.COMP
                    this.currentAction = CBEnums.MPTransactionAction.COMP
                }

                val createdDocument = MPPaymentManager.createATransactionDocument(payment)
                MPPaymentManager.paymentObject = createdDocument.currentPayment
                MPPaymentManager.handleCallBackAfterPayment(context, payment)
            } else {
                MPAddOrderManager.refreshAllCalculation()
            }
        } else {
            MPAddOrderManager.refreshAllCalculation()
        }
    }

    /*
    Records a reward payment when the reward discount leaves the active check without balance
     */
    private fun performPaymentIfOrderGettingClosedByRewardDiscount() {
        val orderEntity = MPAddOrderManager.currentOrder
        orderEntity?.let { order ->
            val activeCheck = MPAddOrderManager.getCheckFromOrder(order, MPAddOrderManager.currentCheckID ?: "")

            activeCheck?.let { check ->
                if (check.balanceAmount?.let { roundTo2Decimal(it) } == 0.0) {
                    val payment = MPTransactionObject().apply {
                        this.currentAmount = 0.0
                        this.actualPaidAmount = this.currentAmount
                        this.paymentType = CBEnums.MPOrderPayType.REWARD.rawValue
                        this.checkID = check.checkID
                        this.gateway = CBEnums.MPPaymentGateway.REWARD
                        this.currentOrder = order
                        this.currentPayment = MPPaymentManager.paymentObject
                        this.forceCloseOrder = true
                        this.orderCloseType = CBEnums.MPPaidOrderMark.REWARD
                        this.transactionType = CBEnums.MPTransactionType.DISCOUNT
                        this.currentAction = CBEnums.MPTransactionAction.DISCOUNT
                    }

                    val createdDocument = MPPaymentManager.createATransactionDocument(payment)
                    MPPaymentManager.paymentObject = createdDocument.currentPayment
                    MPPaymentManager.handleCallBackAfterPayment(MPUtility.topActivity ?: MPGlobalCache.globalContext, payment)
                }
            }
        }
    }

    /**
     * Scales currentAmount by appliedCharge / total. A zero total gives 0.0, and a zero
     * appliedCharge returns currentAmount unscaled. For example, a total of 120, applied charge of
     * 90 and current amount of 40 give 30.
     */
    fun getAmountRatioForSubtotal(total: Double, appliedCharge: Double, currentAmount: Double) : Double {
        if (total == 0.0) {
            return  0.0
        }

        if (appliedCharge == 0.0) {
            return currentAmount
        }

        return (appliedCharge/total) * currentAmount
    }
}
