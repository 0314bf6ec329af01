/*
 * Orders cart modifier associations ascending by the integer groupSorting entry in their
 * ##-separated extraFields text. Null or empty extraFields, a missing key or a value that is not
 * an integer all give 0, so for example "2.5" sorts level with unsorted entries and ahead of "1".
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCartModAssociation

import java.util.Comparator

internal class GroupWiseModifierSortingOrderComparator<T> : Comparator<T>{

    override fun compare(a: T, b: T): Int {
        val comp1 = when {
            (((a as CBCartModAssociation).extraFields == null) || ((a.extraFields?.isEmpty()) != false))  -> 0
            else -> {
                val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(a.extraFields!!, separator = "##")
                dic.get("groupSorting")?.toIntOrNull() ?: 0
            }
        }
        val comp2 = when {
            (((b as CBCartModAssociation).extraFields == null) || ((b.extraFields?.isEmpty()) != false))  -> 0
            else -> {
                val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(b.extraFields!!, separator = "##")
                dic.get("groupSorting")?.toIntOrNull() ?: 0
            }
        }
        return compareValues(comp1, comp2)
    }

}
