package com.torsabex.charge.helpers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPTableManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPCartTaxClassDM
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder

/** Order checks used by the refund flow. */
object MPOrderHelper {

    /** True when a cash discount was applied to any line of [check]. */
    fun isCashDiscountApplied(check: CBCheck?): Boolean =
        check?.cartList?.any { cart -> cart.discountList?.any(CashDiscountPredicate) == true } == true

    // ---- Open orders and reward discounts ----

    /** Deletes an open (unpaid) order and frees its table. */
    fun deleteOpenOrder(order: CBOrder) {
        MPTableManager.freeTableIfValid(order)
        CouchbaseDBHelper.deleteOrder(order = order)
    }

    /** The reward-points discount applied to the order, if any. */
    fun getAppliedRewardPointDiscount(order: CBOrder): CBCartDiscountAssociation? =
        order.checkList?.asSequence()?.flatMap { it.cartList.orEmpty().asSequence() }
            ?.flatMap { it.discountList.orEmpty().asSequence() }
            ?.firstOrNull { (it.loyaltyPoints ?: 0.0) > 0.0 }

    // ---- Order totals and price changes used by the payment helpers ----

    /** The order's tax as a percentage of its items' taxed (discounted) subtotal: 8.25 for 8.25 tax on 100.00. */
    fun getTotalTaxPercent(order: CBOrder?): Double {
        val carts = order?.checkList?.flatMap { it.cartList.orEmpty() }?.filter { it.closeType.isNullOrEmpty() } ?: return 0.0
        val subTotal = carts.sumOf { (it.subTotal ?: 0.0) - (it.totalDiscount ?: 0.0) }
        if (subTotal <= 0.0) return 0.0
        return carts.sumOf { it.tax ?: 0.0 } * 100.0 / subTotal
    }

    /** Sets the unit price of the given cart lines of the check to [selectedAmount] and recalculates the order. */
    fun changeItemPriceForCartIDList(cartItemIDList: ArrayList<String>, checkID: String, selectedAmount: Double) {
        val order = MPAddOrderManager.currentOrder ?: return
        val check = order.checkList?.firstOrNull { it.checkID == checkID } ?: return
        check.cartList?.filter { it.cartID in cartItemIDList }?.forEach { it.itemPrice = selectedAmount }
        MPAddOrderManager.refreshAllCalculation()
    }

    /**
     * True when paying [amount] settles the order: the amount covers the balance of the check
     * [checkID] (or of the whole order when null). [payType] is the tender.
     */
    fun isOrderGoingToClose(order: CBOrder, amount: Double, checkID: String?, payType: String?): Boolean {
        val balance = if (checkID != null) {
            order.checkList?.firstOrNull { it.checkID == checkID }?.balanceAmount ?: 0.0
        } else {
            order.balanceAmount ?: order.checkList?.sumOf { it.balanceAmount ?: 0.0 } ?: 0.0
        }
        return amount.roundTo2Decimal() >= balance.roundTo2Decimal()
    }

    /** An order that asks the customer for a deposit. */
    fun isOrderDepositOrder(order: CBOrder?): Boolean = order?.isRequestDeposit == 1

    // ---- Transaction document IDs and tax lines ----

    /** IDs of the documents a transaction touches (order, its checks and cart lines), for a one-shot push. */
    fun getTransactionalDocIDFromTransObject(t: MPTransactionObject): ArrayList<String> {
        val ids = ArrayList<String>()
        val order = t.currentOrder ?: return ids
        ids.add(CBModelObjects.CB_DocType_Order + ":" + order.orderID)
        order.checkList?.forEach { check ->
            ids.add(CBModelObjects.CB_DocType_Check + ":" + check.checkID)
            check.cartList?.forEach { cart -> ids.add(CBModelObjects.CB_DocType_Cart + ":" + cart.cartID) }
        }
        return ids
    }

    /**
     * One line per tax rate of the check's items, smallest amount first ("Tax (8.25%)"). Rates
     * that come to zero are left out unless [includeZero].
     */
    fun getTaxCartTransactionDisplay(check: CBCheck?, includeZero: Boolean): ArrayList<MPCartTaxClassDM> {
        val lines = ArrayList<MPCartTaxClassDM>()
        check?.cartList?.filter { it.closeType.isNullOrEmpty() }?.groupBy { it.taxPercent ?: 0.0 }?.forEach { (percent, carts) ->
            val amount = carts.sumOf { it.tax ?: 0.0 }.roundTo2Decimal()
            if (amount != 0.0 || includeZero) {
                lines.add(MPCartTaxClassDM().apply {
                    this.amount = amount
                    this.id = "tax_$percent"
                    this.name = "Tax"
                    this.prefixText = "Tax (${MPUtility.getFormattedQty(percent)}%)"
                })
            }
        }
        return ArrayList(lines.sortedWith(TaxCartAmountComparator()))
    }
}
