/*
 * Builds the price breakdown for the current order's check as labelled amount rows in one
 * MPCartListTransactionView, which this view hosts as its only child. The init block works out a
 * signed surcharge total once, and both public builders read it (and may flip its sign) while they
 * add rows: subtotal, discounts, charges, taxes and gratuity first, then tip, surcharge and total
 * due, then one row per counted payment transaction, and a balance row placed before or after the
 * payments depending on isForReceipt. getTransactionsForCart and getTransactionsForCartInvoice
 * follow the same path and differ in which check they read, which tips they sum and which
 * transactions they skip. Each call clears the hosted view and rebuilds it from the order
 * managers, the payment manager and the local database, so it can be called again to refresh.
 */
package com.torsabex.charge.commonui

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaidOrderMark
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.avoidDecimalZero
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toCapsSentences
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPCartTaxClassDM
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPCartListTransactionViewDM
import kotlin.math.abs
import kotlin.math.floor

/**
 * isForReceipt changes four things: consumer-choice surcharges are folded into amounts only on
 * receipts, the balance row goes after the payment rows instead of before them, and the invoice
 * builder's tip surcharge sum depends on it.
 */
class MPCartTableTransactionCell(private val ctx: Context, private val isForReceipt: Boolean = false) : MPBaseView(ctx) {

    /**
     * Set once in init to whether the surcharge total was positive at construction; the later sign
     * flip for returns does not reset it, so a return check keeps true here.
     */
    private var creditTransaction : Boolean?
    private var totalSurcharge = 0.0

    init {
        creditTransaction = false
        // Prefers the in-memory payment object and otherwise loads the payment document by current
        // order ID, location ID and current check ID, with empty strings standing in for missing
        // IDs.
        val paymentToCheck = MPPaymentManager.getPaymentObject() ?: CouchbaseDBHelper.getPaymentDocumentByOrderID(MPAddOrderManager.getCurrentOrder()?.orderID ?: "", MPLocationManager.getLocationID(), MPAddOrderManager.getCurrentCheck()?.checkID.orEmpty())
        // Sums the surcharge from that payment's transactions; with no payment found it falls back
        // to the check's stored totalSurcharge and then to 0.0.
        totalSurcharge = paymentToCheck?.let { MPPaymentManager.getTotalPaySurChargeFromTransactionList(it.transactionList) } ?: MPAddOrderManager.getCurrentCheck()?.totalSurcharge ?: 0.0
        creditTransaction = totalSurcharge > 0
    }

    /**
     * Created once and reused, so every builder must clear its rows and both collections before
     * adding new ones.
     */
    private val vwTransactions : MPCartListTransactionView = MPCartListTransactionView(ctx)

    fun getTransactionsForCart(makeMargin:Boolean? = true) {
        // Tip surcharges are added to the tip row only on receipts, when the consumer-choice
        // setting is on and a positive surcharge was found at construction.
        val showWithConsumer = creditTransaction == true && MPCommonFunctions.getEnableConsumerChoice() && isForReceipt
        // Detaching both levels and clearing dictTransactions and aryTransactions keeps a second
        // call from showing rows left over from the first; the stamp view is added back before any
        // row.
        vwTransactions.removeAllViews()
        this.removeAllViews()
        vwTransactions.dictTransactions.clear()
        vwTransactions.aryTransactions.clear()
        vwTransactions.addStampView()
        if (MPAddOrderManager.getCurrentOrder() != null) {
            // The order is read again from the database by the current order's ID and location, so
            // the check used for totals reflects stored data rather than the in-memory order.
            val orderObject : CBOrder?  = CouchbaseDBHelper.getOrderByOrderID(MPAddOrderManager.getCurrentOrder()?.orderID ?: "", MPAddOrderManager.getCurrentOrder()?.locationID ?: "")
            val checkObject : CBCheck? = orderObject?.checkList?.firstOrNull()
            // Because totalSurcharge is a field and the test needs a positive value, the flip
            // happens once: a later call sees a negative value and leaves it negative, e.g. 1.50
            // becomes -1.50 and stays there.
            if (checkObject?.closeType == MPPaidOrderMark.RETURN.rawValue && totalSurcharge > 0) {
                totalSurcharge *= -1
            }
            // Without a stored check or payment transactions, only subtotal, taxes and balance are
            // shown through showDefaultTransactions.
            if (checkObject != null && MPPaymentManager.getPaymentObject() != null && MPPaymentManager.getPaymentObject()?.transactionList != null) {
                addSubtotalTaxInTransactionView()
                val transactionList: ArrayList<CBTransaction> = MPPaymentManager.getPaymentObject()?.transactionList!!
                val totalPaid: Double = MPPaymentManager.getPaidTipAmountFromTransactionList(transactionList)
                //Adding tip display amount
                if (totalPaid > 0.0) {
                    val tipTrans = ArrayList(transactionList.filter { x-> x.transactionType == MPTransactionType.TIPADD.rawValue})
                    var tipSurAmount = 0.0
                    var tipCashRewardAmount = 0.0
                    tipTrans.forEach { tr ->
                        if (!tr.cashRewardCharge.isNilOrZero) {
                            tipCashRewardAmount += tr.cashRewardCharge ?: 0.0
                        }
                        if (showWithConsumer && !tr.surChargeFee.isNilOrZero) {
                            tipSurAmount += tr.surChargeFee ?: 0.0
                        }
                    }
                    
                    val displayTip = MPCartListTransactionViewDM()
                    // Example: paid tips 10.00 with a cash reward charge of 0.40 and, under
                    // consumer choice, a tip surcharge of 0.30 show as 10.00 - 0.40 + 0.30 = 9.90.
                    displayTip.amount = totalPaid - tipCashRewardAmount + tipSurAmount
                    displayTip.id = "tipDisplay"
                    displayTip.prefixText = R.string.tip_amount.localizedString()
                    vwTransactions.addTransactionInList(displayTip)
                    // The cash reward part of the tip gets its own row under the surcharge label
                    // only when it rounds to more than zero.
                    if (tipCashRewardAmount.roundTo2Decimal() > 0) {
                        val displaySur = MPCartListTransactionViewDM()
                        displaySur.amount = tipCashRewardAmount
                        displaySur.id = "surchargedm"
                        displaySur.prefixText = MPCommonFunctions.getSurchargeLabel().toCapsWords()
                        vwTransactions.addTransactionInList(displaySur)
                    }
                }
                // Looks for the first PAY transaction paid by ACH, credit card or debit card; its
                // gatewayID decides which gateway's surcharge settings name the surcharge row, and
                // with no such transaction the gateway stays null.
                val surTrans = transactionList.firstOrNull { it.transactionType == MPTransactionType.PAY.rawValue && (it.paymentType == MPOrderPayType.ACH.rawValue || it.paymentType == MPOrderPayType.CREDIT_CARD.rawValue || it.paymentType == MPOrderPayType.DEBIT_CARD.rawValue) }
                val selectedGateway = if(surTrans?.gatewayID!=null){
                    MPPaymentGatewayManager.getCurrentGatewayByID(surTrans.gatewayID ?: "")
                }else{
                    null
                }
                var surchargeObject : CBCreditSurcharge? = null
                // The surcharge settings are asked for even when selectedGateway is null; the
                // result is used only together with a non-null gateway in the test below.
                surchargeObject = MPPaymentGatewayManager.getSurchargeObjectForLocation(selectedGateway, "")
                // The shown surcharge includes the first TIPADD transaction's surcharge fee, e.g.
                // 1.50 on the sale plus 0.30 on the tip gives 1.80.
                var totalSurchargeReference = totalSurcharge
                val tipTransaction = MPPaymentManager.getPaidTipAmountFromTransactionList(transactionList)
                val tipObj = transactionList.firstOrNull { x-> x.transactionType == MPTransactionType.TIPADD.rawValue }
                if (tipObj != null) {
                    totalSurchargeReference += tipObj.surChargeFee ?: 0.0
                }
                // A surcharge row appears only when consumer choice is off and the surcharge is
                // nonzero; abs keeps the negative surcharge of a return in play. The gateway's
                // displayName is the label when present, and the generic surcharge label is used
                // otherwise.
                if(!MPCommonFunctions.getEnableConsumerChoice() && abs(totalSurcharge) > 0 && selectedGateway != null && surchargeObject != null && !(surchargeObject.displayName.isNullOrEmpty())) {
                    val chkt2 = MPCartListTransactionViewDM()
                    chkt2.amount = totalSurchargeReference
                    chkt2.id = "surchargedm"
                    chkt2.prefixText = (surchargeObject.displayName ?: "").toCapsWords()
                    vwTransactions.addTransactionInList(chkt2)
                }
                else{
                    if(!MPCommonFunctions.getEnableConsumerChoice() && abs(totalSurcharge) > 0){
                        val chkt2 = MPCartListTransactionViewDM()
                        chkt2.amount = totalSurchargeReference
                        chkt2.id = "surchargedm"
                        chkt2.prefixText = MPCommonFunctions.getSurchargeLabel().toCapsWords()
                        vwTransactions.addTransactionInList(chkt2)
                    }
                }
                //Total due
                val roundAmountTransListTrans2 = MPCartListTransactionViewDM()
                // Example: check total 50.00, tips 5.00, surcharge 1.80 and rounding difference
                // 0.02 give a total due of 56.82.
                roundAmountTransListTrans2.amount = checkObject.total + tipTransaction + totalSurchargeReference + (checkObject.totalRoundDiff ?: 0.0)
                roundAmountTransListTrans2.id = "totalDue"
                roundAmountTransListTrans2.prefixText = R.string.total_due.localizedString()
                vwTransactions.addTransactionInList(roundAmountTransListTrans2)
                // On screen the balance sits right under the total due; on receipts it is added
                // after the payment rows.
                if (!isForReceipt) {
                    addBalanceInTransactionView()
                }
                // Once set by one TIPREFUND it stays true for the rest of the loop, so later
                // TIPREFUND rows are also hidden.
                var isRefundPerformedAfterTipRefund = false
                for (trans2:CBTransaction in transactionList) {
                    // Tip adds and tip adjustments get no rows of their own;
                    // getTransactionDMFromTransaction folds a tip into the row of its parent
                    // transaction.
                    if (trans2.transactionType == MPTransactionType.TIPADJUST.rawValue || trans2.transactionType == MPTransactionType.TIPADD.rawValue) {
                        continue
                    }
                    // A transaction is listed when isForSettle() is 0, or when it is both
                    // return-flagged and settle-flagged and is neither a REFUND nor a
                    // VOID_BALANCE.
                    if (trans2.isForSettle() == 0 || (trans2.isForReturn() == 1 && trans2.isForSettle() == 1 && !(trans2.transactionType == MPTransactionType.REFUND.rawValue) && !(trans2.transactionType == MPTransactionType.VOID_BALANCE.rawValue))) {
                        var shouldSkipTips = true
                        if (trans2.transactionType == MPTransactionType.TIPREFUND.rawValue) {
                            // Takes the last full REFUND with a parent and, if a tip refund exists
                            // for that parent, checks whether the refund was created at or before
                            // the tip refund; missing dates count as 0.0.
                            val test_trans = transactionList.findLast { x-> x.transactionType == MPTransactionType.REFUND.rawValue && x.currentAction == MPTransactionAction.FULLREFUND.rawValue && x.parentTransactionID != null }
                            if (test_trans != null) {
                                val tran_before_refund = MPPaymentManager.getTipRefundTransactionFromParentTransactionID(test_trans.parentTransactionID!!, transactionList)
                                if (tran_before_refund != null) {
                                    if ((test_trans.dateCreated ?: 0.0) <= (tran_before_refund.dateCreated ?: 0.0)) {
                                        isRefundPerformedAfterTipRefund = true
                                    }
                                }
                            }
                            // When that check holds, the tip refund gets no row; otherwise it gets
                            // a row only if its actualPaidAmount is positive.
                            if (isRefundPerformedAfterTipRefund) {
                                shouldSkipTips = false
                            }
                            else {
                                shouldSkipTips = (trans2.actualPaidAmount ?: 0.0) > 0.0
                            }
                        }
                        // Despite the name, true here means the transaction's rows are added.
                        if (shouldSkipTips) {
                            for (chkt1 in getTransactionDMFromTransaction(trans2,transactionList)) {
                                vwTransactions.addTransactionInList(chkt1)
                            }
                        }
                    }
                }
                if (isForReceipt) {
                    addBalanceInTransactionView()
                }
            }
            else{
                // No check or no payment transactions: only subtotal, taxes and balance.
                showDefaultTransactions()
            }
        }
        else{
            // With no current order, showDefaultTransactions adds nothing, because both of its
            // helpers need the current order.
            showDefaultTransactions()
        }
        this.addView(vwTransactions)
        // The view is attached before its frame is set; makeMargin is passed through as given,
        // null included.
        vwTransactions.setFrameOfActivityView(makeMargin)
    }

    fun getTransactionsForCartInvoice(makeMargin:Boolean? = true) {
        // Same receipt-only consumer-choice rule as in getTransactionsForCart.
        val showWithConsumer = creditTransaction == true && MPCommonFunctions.getEnableConsumerChoice() && isForReceipt
        vwTransactions.removeAllViews()
        this.removeAllViews()
        vwTransactions.dictTransactions.clear()
        vwTransactions.aryTransactions.clear()
        vwTransactions.addStampView()
        if (MPAddOrderManager.getCurrentOrder() != null) {
            val orderObject : CBOrder?  = CouchbaseDBHelper.getOrderByOrderID(MPAddOrderManager.getCurrentOrder()?.orderID ?: "", MPAddOrderManager.getCurrentOrder()?.locationID ?: "")
            // Unlike getTransactionsForCart, this uses the stored check whose ID matches the
            // current check ID, not the order's first check.
            val checkObject : CBCheck? = orderObject?.checkList?.firstOrNull { x->x.checkID == MPAddOrderManager.getCurrentCheckID() }
            if (checkObject?.closeType == MPPaidOrderMark.RETURN.rawValue && totalSurcharge > 0) {
                totalSurcharge *= -1
            }
            if (checkObject != null && MPPaymentManager.getPaymentObject() != null && MPPaymentManager.getPaymentObject()?.transactionList != null) {
                addSubtotalTaxInTransactionView()
                val transactionList : ArrayList<CBTransaction> = MPPaymentManager.getPaymentObject()?.transactionList!!
                val totalPaid : Double = MPPaymentManager.getPaidTipAmountFromTransactionList(transactionList)
                //Adding tip display amount
                if (totalPaid > 0.0) {
                    // The filter already keeps only tips with a nonzero cash reward charge, so
                    // tipSurAmount sums surcharges of those tips alone, and tips without a cash
                    // reward add no surcharge to the displayed tip.
                    val tipTrans = ArrayList(transactionList.filter { x -> x.transactionType == MPTransactionType.TIPADD.rawValue && !x.cashRewardCharge.isNilOrZero })
                    var tipSurAmount = 0.0
                    var tipCashRewardAmount = 0.0
                    tipTrans.forEach { tr ->
                        if (!tr.cashRewardCharge.isNilOrZero) {
                            tipCashRewardAmount += tr.cashRewardCharge ?: 0.0
                        }
                        if (showWithConsumer && !tr.surChargeFee.isNilOrZero) {
                            tipSurAmount += tr.surChargeFee ?: 0.0
                        }
                    }
                    
                    val displayTip = MPCartListTransactionViewDM()
                    displayTip.amount = totalPaid - tipCashRewardAmount + tipSurAmount
                    displayTip.id = "tipDisplay"
                    // This builder labels the row with the plain tip string rather than the
                    // tip-amount string.
                    displayTip.prefixText = R.string.tip.localizedString()
                    vwTransactions.addTransactionInList(displayTip)
                    if (tipCashRewardAmount.roundTo2Decimal() > 0) {
                        val displaySur = MPCartListTransactionViewDM()
                        displaySur.amount = tipCashRewardAmount
                        displaySur.id = "surchargedm"
                        displaySur.prefixText = MPCommonFunctions.getSurchargeLabel().toCapsWords()
                        vwTransactions.addTransactionInList(displaySur)
                    }
                }
                val surTrans = transactionList.firstOrNull { it.transactionType == MPTransactionType.PAY.rawValue && (it.paymentType == MPOrderPayType.ACH.rawValue || it.paymentType == MPOrderPayType.CREDIT_CARD.rawValue || it.paymentType == MPOrderPayType.DEBIT_CARD.rawValue) }
                val selectedGateway = if(surTrans?.gatewayID!=null){
                    MPPaymentGatewayManager.getCurrentGatewayByID(surTrans.gatewayID ?: "")
                }else{
                    null
                }
                val surchargeObject = MPPaymentGatewayManager.getSurchargeObjectForLocation(selectedGateway, "")
                // As in getTransactionsForCart, the first TIPADD transaction's surcharge fee is
                // added to the signed surcharge total.
                var totalSurchargeReference = totalSurcharge
                val tipTrans = transactionList.firstOrNull { x-> x.transactionType == MPTransactionType.TIPADD.rawValue}
                if (tipTrans != null){
                    totalSurchargeReference += tipTrans.surChargeFee ?: 0.0
                }
                if(!MPCommonFunctions.getEnableConsumerChoice() && abs(totalSurcharge) > 0 && selectedGateway != null && surchargeObject != null && !(surchargeObject.displayName.isNullOrEmpty())) {
                    val chkt2 = MPCartListTransactionViewDM()
                    chkt2.amount = totalSurchargeReference
                    chkt2.id = "surchargedm"
                    chkt2.prefixText = (surchargeObject.displayName ?: "").toCapsWords()
                    vwTransactions.addTransactionInList(chkt2)
                }
                else{
                    if(!MPCommonFunctions.getEnableConsumerChoice() && abs(totalSurcharge) > 0){
                        val chkt2 = MPCartListTransactionViewDM()
                        chkt2.amount = totalSurchargeReference
                        chkt2.id = "surchargedm"
                        chkt2.prefixText = MPCommonFunctions.getSurchargeLabel().toCapsWords()
                        vwTransactions.addTransactionInList(chkt2)
                    }
                }
                //Total due
                val roundAmountTransListTrans2 = MPCartListTransactionViewDM()
                // The paid tip amount is fetched again here instead of reusing totalPaid; both
                // calls get the same list.
                roundAmountTransListTrans2.amount = checkObject.total + MPPaymentManager.getPaidTipAmountFromTransactionList(transactionList) + totalSurchargeReference + (checkObject.totalRoundDiff ?: 0.0)
                roundAmountTransListTrans2.id = "totalDue"
                if (creditTransaction == true && isForReceipt) {
                    transactionList.firstOrNull { x -> x.transactionType == MPTransactionType.TIPADD.rawValue }?.surChargeFee
                }
                roundAmountTransListTrans2.prefixText = R.string.total_due.localizedString()
                vwTransactions.addTransactionInList(roundAmountTransListTrans2)
                if (!isForReceipt) {
                    addBalanceInTransactionView()
                }
                var isRefundPerformedAfterTipRefund = false
                for (trans2:CBTransaction in transactionList) {
                    // Only tip adjustments are skipped here, so TIPADD transactions that pass the
                    // settle test below get rows of their own as well as being folded into their
                    // parent's row.
                    if (trans2.transactionType == MPTransactionType.TIPADJUST.rawValue) {
                        continue
                    }
                    if (trans2.isForSettle() == 0 || (trans2.isForReturn() == 1 && trans2.isForSettle() == 1 && !(trans2.transactionType == MPTransactionType.REFUND.rawValue) && !(trans2.transactionType == MPTransactionType.VOID_BALANCE.rawValue))) {
                        var shouldSkipTips = true
                        if (trans2.transactionType == MPTransactionType.TIPREFUND.rawValue) {
                            // Here the first matching full REFUND decides, whereas
                            // getTransactionsForCart uses the last one; with several full refunds
                            // the two builders can reach different results.
                            val test_trans = transactionList.firstOrNull { x-> x.transactionType == MPTransactionType.REFUND.rawValue && x.currentAction == MPTransactionAction.FULLREFUND.rawValue && x.parentTransactionID != null }
                            if (test_trans != null) {
                                val tran_before_refund = MPPaymentManager.getTipRefundTransactionFromParentTransactionID(test_trans.parentTransactionID!!, transactionList)
                                if (tran_before_refund != null) {
                                    if ((test_trans.dateCreated ?: 0.0) <= (tran_before_refund.dateCreated ?: 0.0)) {
                                        isRefundPerformedAfterTipRefund = true
                                    }
                                }
                            }
                            if (isRefundPerformedAfterTipRefund) {
                                shouldSkipTips = false
                            }
                            else {
                                shouldSkipTips = (trans2.actualPaidAmount ?: 0.0) > 0.0
                            }
                        }
                        if (shouldSkipTips) {
                            for (chkt1 in getTransactionDMFromTransaction(trans2,transactionList)) {
                                vwTransactions.addTransactionInList(chkt1)
                            }
                        }
                    }
                }
                if (isForReceipt) {
                    addBalanceInTransactionView()
                }
            }
            else{
                showDefaultTransactions()
            }
        }
        else{
            showDefaultTransactions()
        }
        this.addView(vwTransactions)
        vwTransactions.setFrameOfActivityView(makeMargin)
    }

    /**
     * Used when there is no stored check or payment data: pre-payment totals and the balance, with
     * no tip, surcharge, total-due or payment rows.
     */
    private fun showDefaultTransactions() {
        addSubtotalTaxInTransactionView()
        addBalanceInTransactionView()
    }
    
    private fun addSubtotalTaxInTransactionView(){
        // Amounts are scaled by the surcharge only on receipts under consumer choice, and only
        // while totalSurcharge is still positive, so once it has been flipped for a return this is
        // false.
        val showWithConsumerReference = totalSurcharge > 0 && creditTransaction == true && MPCommonFunctions.getEnableConsumerChoice() && isForReceipt

        // The surcharge scaling uses the credit gateway's ID and falls back to the current online
        // gateway of type CREDIT; with neither an empty ID is passed.
        val gatewayID = MPPaymentGatewayManager.getCreditPaymentGateway()?.gatewayID ?: MPPaymentGatewayManager.getCurrentOnlineGatewayByType(MPPaymentGatewayType.CREDIT)?.gatewayID
        // Reads the in-memory current order and its first check, not the database copy used by the
        // builders; without both no rows are added.
        val currentOrderObject : CBOrder?  = MPAddOrderManager.getCurrentOrder()
        val currentCheckObject : CBCheck? = currentOrderObject?.checkList?.firstOrNull()
        if (currentOrderObject != null && currentCheckObject != null) {
            val chktl1 = MPCartListTransactionViewDM()
            var totalSalesAndTax = if (showWithConsumerReference) {MPPaymentGatewayManager.getSurchargeAmountForCartAmount(currentCheckObject.subTotal, currentCheckObject, gatewayID ?: "")} else {currentCheckObject.subTotal}
            chktl1.amount = totalSalesAndTax
            chktl1.id = "subTotal"
            chktl1.prefixText = R.string.subtotal.localizedString()
            vwTransactions.addTransactionInList(chktl1)
            // Discount rows are built only when the check's total discount is nonzero, and the
            // item-level row only when that sum is positive.
            if (currentCheckObject.totalDiscount != 0.0) {
                var itemLevelDiscountValue = MPAddOrderManager.getSumOfItemLevelDiscountFromOrder(currentOrderObject, MPAddOrderManager.getCurrentCheckID() ?: "")
                if (showWithConsumerReference) {itemLevelDiscountValue = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(itemLevelDiscountValue, currentCheckObject, gatewayID ?: "")}
                if (itemLevelDiscountValue > 0) {
                    val chktl_dmde = MPCartListTransactionViewDM()
                    chktl_dmde.amount = itemLevelDiscountValue
                    chktl_dmde.id = "itemLevelDiscount"
                    chktl_dmde.prefixText = R.string.discount.localizedString()
                    vwTransactions.addTransactionInList(chktl_dmde)
                }
                val ary =
                    MPAddOrderManager.getDistinctOrderLevelDiscountFromOrder(currentOrderObject,MPAddOrderManager.getCurrentCheckID() ?: "")
                var defaultDiscountString = (R.string.discount.localizedString())
                // With more than one discount on the check, order-level discounts use the
                // additional-discount label instead of the plain discount label.
                if (MPAddOrderManager.isCheckHavingMoreThanOneDiscount(currentCheckObject)) {
                    defaultDiscountString = (R.string.additional_discount.localizedString())
                }
                // Adds one row per distinct order-level discount. The ID includes dateApplied, so
                // discounts with the same kind get separate rows.
                for (discountVal in ary) {
                    val chkt3 = MPCartListTransactionViewDM()
                    var orderLevelDiscountvalue =
                        MPAddOrderManager.getTotalOrderLevelDiscountValueFromOrder(currentOrderObject, discountVal, MPAddOrderManager.getCurrentCheckID() ?: "")
                    if (showWithConsumerReference) {orderLevelDiscountvalue = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(orderLevelDiscountvalue, currentCheckObject, gatewayID ?: "")}
                    chkt3.amount = orderLevelDiscountvalue
                    chkt3.id = "orderLevelDiscount" + discountVal.dateApplied
                    // The label is chosen in this order: voucher when a QR code is set, loyalty
                    // when loyalty points are nonzero, cash discount with the location's percent,
                    // and otherwise the default label with the discount's name.
                    if (discountVal.qrCode.length > 0) {
                        chkt3.prefixText = R.string.voucher_discount.localizedString() + "(" +
                                discountVal.name + ")"
                    } else if (!discountVal.loyaltyPoints.isNilOrZero) {
                        chkt3.prefixText =
                            R.string.loyalty_discount.localizedString() + " (" +
                                    discountVal.name + ")"
                    } else {
                        val isCashDiscount = discountVal.isCashDiscount()
                        if (isCashDiscount != null && isCashDiscount == 1 && MPLocationManager.getLocationObject()?.cashDiscount?.percent != null) {
                            chkt3.prefixText = discountVal.name + " (" + (MPLocationManager.getLocationObject()?.cashDiscount?.percent?.roundTo2Decimal()?.avoidDecimalZero()) + "%)"
                        }
                        else {
                            if (discountVal.discountType == "PCT") {
                                // A percentage discount has its name replaced on the discount
                                // object itself with its percent text, so the label shows the
                                // percent and the changed name stays on that object after this
                                // call.
                                discountVal.name = (discountVal.discountPercent?.avoidDecimalZero()) + "%"
                            }
                            chkt3.prefixText =
                                defaultDiscountString + " (" +
                                        discountVal.name + ")"
                        }
                    }
                    vwTransactions.addTransactionInList(chkt3)
                }
            }

            // Handling Extra charges
            val arrayOfSecondaryExtraCharges = ArrayList<MPCartListTransactionViewDM>()

            // Extra charges flagged isWithTax() == 1 are listed before the taxes; all others are
            // held and listed after the gratuity.
            if (!currentCheckObject.extraChargeList.isNullOrEmpty()) {
                for (extraChargeObj in currentCheckObject.extraChargeList!!) {
                    val extraChargetemp = MPCartListTransactionViewDM()
                    var extraChargevalue = extraChargeObj.amount ?: 0.0
                    if (showWithConsumerReference) {extraChargevalue = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(extraChargevalue, currentCheckObject, gatewayID ?: "")}
                    extraChargetemp.amount = extraChargevalue
                    extraChargetemp.id = extraChargeObj.chargeID
                    extraChargetemp.prefixText = extraChargeObj.chargeName.toCapsWords()
                    if (extraChargeObj.isWithTax() == 1) {
                        vwTransactions.addTransactionInList(extraChargetemp)
                    }
                    else {
                        arrayOfSecondaryExtraCharges.add(extraChargetemp)
                    }
                }
            }
            // Each tax class becomes its own row with a sentence-case label; the rows are new
            // objects, so scaling their amounts below leaves the tax data unchanged.
            val aryAllTaxes = showMultipleTaxes(
                MPOrderHelper.getTaxCartTransactionDisplay(
                    currentCheckObject,
                    false
                )
            )
            for (localtx in aryAllTaxes) {
                if (showWithConsumerReference) {localtx.amount = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(localtx.amount, currentCheckObject, gatewayID ?: "")}
                vwTransactions.addTransactionInList(localtx)
            }
            //adding Gratuity
            if (currentOrderObject.gratuityAmount != 0.0) {
                val gratuityObject = MPCartListTransactionViewDM()
                var gratituityamount = currentCheckObject.gratuityAmount ?: 0.0
                if (showWithConsumerReference) {gratituityamount = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(gratituityamount, currentCheckObject, gatewayID ?: "")}
                gratuityObject.amount = gratituityamount
                gratuityObject.id = "gratuity"
                var gratuityLabel = R.string.gratuity.localizedString()
                if (currentCheckObject.gratuityType != null) {
                    if (currentCheckObject.gratuityType?.toLower() == "PCT".toLower()) {
                        // A percentage gratuity shows its value in brackets after the label: a
                        // fractional part above 1e-16 keeps two decimals, e.g. 12.5 gives
                        // "(12.5%)", while 18.0 gives "(18%)".
                        if (((currentCheckObject.gratuityVal ?: 0.0) - floor(currentCheckObject.gratuityVal ?: 0.0)) > 1e-16) {
                            gratuityLabel += ("(" + (currentCheckObject.gratuityVal ?: 0.0).roundTo2Decimal().toString()) + "%)"
                        } else {
                            gratuityLabel += ("(" + (currentCheckObject.gratuityVal ?: 0.0).toInt()
                                .toString()) + "%)"
                        }
                    }
                }
                gratuityObject.prefixText = gratuityLabel
                vwTransactions.addTransactionInList(gratuityObject)
            }
            // Charges without the tax flag come after the gratuity, keeping their order in the
            // check's list.
            arrayOfSecondaryExtraCharges.forEach { transCharge ->
                vwTransactions.addTransactionInList(transCharge)
            }
            // Handling Deposit
            if (!currentCheckObject.depositList.isNullOrEmpty()) {
                for (localdt in currentCheckObject.depositList!!) {
                    val depositObject = MPCartListTransactionViewDM()
                    depositObject.amount = localdt.amount ?: 0.0
                    // The current millisecond is added to the deposit ID, so the row ID changes
                    // from one rebuild to the next.
                    depositObject.id = localdt.depositID + MPUtility.getCurrentMilliSecond()
                    depositObject.prefixText = R.string.deposit.localizedString()
                    vwTransactions.addTransactionInList(depositObject)
                }
            }
        }
    }

    /**
     * Maps tax display entries one to one into row objects, copying amount and ID and
     * sentence-casing the label; an empty input gives an empty list.
     */
    private fun showMultipleTaxes(aryAllTaxes: ArrayList<MPCartTaxClassDM>): ArrayList<MPCartListTransactionViewDM> {
        val arrayTaxes = ArrayList<MPCartListTransactionViewDM>()
        for (localtx in aryAllTaxes) {
            val chkt4 = MPCartListTransactionViewDM()
            chkt4.amount = localtx.amount
            chkt4.id = localtx.id
            chkt4.prefixText =localtx.prefixText.toCapsSentences()
            arrayTaxes.add(chkt4)
        }
        return arrayTaxes;
    }

    /**
     * Reads the in-memory current order's first check. A voided check gets no balance row, only a
     * stamp refresh; a missing check also ends with just the refresh; and with no current order
     * nothing happens at all.
     */
    private fun addBalanceInTransactionView(){
        val currentOrder : CBOrder?  = MPAddOrderManager.getCurrentOrder()
        if (currentOrder != null) {
            val currentCheckObject = currentOrder.checkList?.firstOrNull()
            if(currentCheckObject != null){
                if(currentCheckObject.closeType == MPPaidOrderMark.VOIDED.rawValue){
                    vwTransactions.refreshStampView()
                    return
                }
                val chktlemde = MPCartListTransactionViewDM()
                // A null balance shows as 0.0.
                chktlemde.amount = currentCheckObject.balanceAmount ?: 0.0
                chktlemde.id = "balance"
                chktlemde.prefixText = R.string.balance_due.localizedString()
                vwTransactions.addTransactionInList(chktlemde)
            }
            vwTransactions.refreshStampView()
        }
    }
    /**
     * Returns a one-element list holding this transaction's row, whose amount also carries the tip
     * paid on it and, when a full refund came at or before its tip refund, that tip refund's
     * amount as well.
     */
    private fun getTransactionDMFromTransaction(trans: CBTransaction, transList: ArrayList<CBTransaction>) : ArrayList<MPCartListTransactionViewDM> {
        val chkTransaction = ArrayList<MPCartListTransactionViewDM>()
        val totalPaidPlusSur = 0.0
        // Tips are matched to this transaction through their parentTransactionID, and only the
        // first match is counted.
        val tempTipTrans = ArrayList<CBTransaction>(transList.filter {x-> x.transactionType == MPTransactionType.TIPADD.rawValue && x.parentTransactionID == trans.transactionID})
        var tipSurChargeFee = 0.0
        var tipCashRewardCharge = 0.0
        tempTipTrans.firstOrNull()?.let { tips ->
            tipSurChargeFee = (tips.paidAmount ?: 0.0) + (tips.surChargeFee ?: 0.0)
            if (MPCommonFunctions.getEnableQuarterRoundUp() == 1) {
                tipSurChargeFee += tips.roundUpDiff ?: 0.0
            }
        }
        
        // Only a full-refund row takes the tip refund, and the last full REFUND with a parent (not
        // any REFUND, e.g. a partial one) decides whether it came at or before its tip refund.
        val test_trans = transList.findLast { x-> x.transactionType == MPTransactionType.REFUND.rawValue && trans.currentAction == MPTransactionAction.FULLREFUND.rawValue && x.currentAction == MPTransactionAction.FULLREFUND.rawValue && x.parentTransactionID != null }
        var isRefundPerformed = false
        if (test_trans != null) {
            // When the tip refund exists for the refund's parent, the flag is true if the refund's
            // creation date is at or before the tip refund's, with missing dates read as 0.0.
            val tran_before_refund = MPPaymentManager.getTipRefundTransactionFromParentTransactionID(test_trans.parentTransactionID!!, transList)
            if (tran_before_refund != null) {
                isRefundPerformed = (test_trans.dateCreated ?: 0.0) <= (tran_before_refund.dateCreated ?: 0.0)
            }
        }

        if (isRefundPerformed) {
            // Finds the tip placed on the same parent as this transaction, then that tip's
            // TIPREFUND child, and adds its paid amount, surcharge fee and, with quarter round-up
            // on, its round-up difference.
            val tempTipRefundTranbaseTran = transList.firstOrNull { x-> x.transactionType == MPTransactionType.TIPADD.rawValue && x.parentTransactionID == trans.parentTransactionID }
            if (tempTipRefundTranbaseTran != null ) {
                transList.firstOrNull {x-> x.parentTransactionID == tempTipRefundTranbaseTran.transactionID && x.transactionType == MPTransactionType.TIPREFUND.rawValue }?.let { tipRefundTran ->
                    tipCashRewardCharge = (tipRefundTran.paidAmount ?: 0.0) + (tipRefundTran.surChargeFee ?: 0.0)
                    if (MPCommonFunctions.getEnableQuarterRoundUp() == 1) {
                        tipCashRewardCharge += tipRefundTran.roundUpDiff ?: 0.0
                    }
                }
                tipSurChargeFee+=tipCashRewardCharge
            }
        }
        // A null paidAmount counts as 0.0 (totalPaidPlusSur) before the tip part is added.
        chkTransaction.add(getTransactionDMFromTransaction(trans, (trans.paidAmount ?: totalPaidPlusSur) + tipSurChargeFee))
        return chkTransaction;
    }

    /**
     * Builds one payment row; the amount passed in gets the transaction's own surcharge fee and,
     * with quarter round-up on, its roundUpDiff added.
     */
    private fun getTransactionDMFromTransaction(trans: CBTransaction, amount:Double):MPCartListTransactionViewDM {
        val chkl = MPCartListTransactionViewDM()
        var roundUpDiff = 0.00
        if (MPCommonFunctions.getEnableQuarterRoundUp() == 1) {
            roundUpDiff = ((trans.roundUpDiff ?: 0.0) + roundUpDiff)
        }
        // Example: 46.18 passed in, a surcharge fee of 1.20 and a round-up difference of 0.05 give
        // 47.43.
        chkl.amount = amount + (trans.surChargeFee ?: 0.0) + roundUpDiff;
        chkl.ccDigit = trans.cardNumber
        chkl.cardType = trans.cardType
        chkl.id = trans.transactionID
        chkl.paymentType = trans.paymentType
        // The raw transaction type is matched to an MPTransactionType by rawValue, and unknown
        // values map to NONE before being turned into the row's type.
        chkl.transactionType =  MPCartListTransactionViewDM.getCartListTransactionTypeFromTransType(MPTransactionType.values().firstOrNull{x-> x.rawValue == trans.transactionType}?:MPTransactionType.NONE)
        chkl.prefixText = MPPaymentManager.getTransactionPrefixTextFromTrans(trans)
        return chkl;
    }
}
