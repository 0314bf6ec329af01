/*
 * Orders CBOrder objects by dateCreated ascending via Kotlin's compareValues, which places a null
 * before any non-null value.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder

import java.util.Comparator

internal class OrderDateCreatedComparator : Comparator<CBOrder> {
    override fun compare(order1: CBOrder, order2: CBOrder): Int {
        return compareValues(order1.dateCreated, order2.dateCreated)
    }
}
