/*
 * Orders CBOrder objects by tabName descending; the swapped arguments reverse compareValues, so a
 * null name sorts last.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder

import java.util.Comparator

internal class OrderTabNameDescendingComparator : Comparator<CBOrder> {
    override fun compare(order1: CBOrder, order2: CBOrder): Int {
        return compareValues(order2.tabName, order1.tabName)
    }
}
