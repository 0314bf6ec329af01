/*
 * Matches cart discount associations whose isCashDiscount flag equals exactly 1; any other value
 * fails.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation

internal object CashDiscountPredicate : (CBCartDiscountAssociation) -> Boolean{

    override fun invoke(a: CBCartDiscountAssociation): Boolean {
        return a.isCashDiscount == 1
    }

}
