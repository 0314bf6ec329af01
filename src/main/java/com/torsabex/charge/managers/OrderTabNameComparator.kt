/*
 * Orders CBOrder objects by tabName ascending through compareValues, which places a null name
 * before any non-null one.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder

import java.util.Comparator

internal class OrderTabNameComparator : Comparator<CBOrder> {
    override fun compare(order1: CBOrder, order2: CBOrder): Int {
        return compareValues(order1.tabName, order2.tabName)
    }
}
