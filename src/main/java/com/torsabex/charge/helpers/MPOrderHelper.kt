package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCheck

/** Order checks used by the refund flow. */
object MPOrderHelper {

    /** True when a cash discount was applied to any line of [check]. */
    fun isCashDiscountApplied(check: CBCheck?): Boolean =
        check?.cartList?.any { cart -> cart.discountList?.any(CashDiscountPredicate) == true } == true
}
