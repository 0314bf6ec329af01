package com.torsabex.charge.helpers

import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPCartTaxClassDM
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCheck

/** Transaction document IDs and tax lines. */
object MPOrderHelper2 {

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
