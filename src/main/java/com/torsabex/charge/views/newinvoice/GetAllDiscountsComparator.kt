/*
 * Orders discounts by sortingOrder; each element is cast to CBDiscount, so other types throw
 * ClassCastException.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.model.cbmodels.CBDiscount

class GetAllDiscountsComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as CBDiscount).sortingOrder, (b as CBDiscount).sortingOrder)

}
