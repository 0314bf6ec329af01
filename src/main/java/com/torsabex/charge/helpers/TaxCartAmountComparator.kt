/*
 * Orders cart tax class models ascending by amount, so the smallest tax amount comes first.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.MPCartTaxClassDM

import java.util.Comparator

internal class TaxCartAmountComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int{
        val comp1 = (a as MPCartTaxClassDM).amount
        val comp2 = (b as MPCartTaxClassDM).amount
        return compareValues(comp1, comp2)
    }

}
