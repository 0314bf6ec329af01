/*
 * Orders CBOrder objects by dateCreated descending by swapping the arguments to compareValues, so
 * any null sorts last.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder

import java.util.Comparator

internal class OrderDateCreatedDescendingComparator : Comparator<CBOrder> {
    override fun compare(o1: CBOrder, o2: CBOrder): Int {
        return compareValues(o2.dateCreated, o1.dateCreated)
    }
}
