/*
 * Sorts ModelMenu items ascending by their sortingOrder; the cast fails for any other element
 * type.
 */
package com.torsabex.charge.helpers

import java.util.Comparator

internal class SideMenuSortingOrderComparator<T> : Comparator<T>{

    override fun compare(a: T, b: T): Int {
        val comp1 = (a as ModelMenu).sortingOrder
        val comp2 = (b as ModelMenu).sortingOrder
        return compareValues(comp1, comp2)
    }

}
