/*
 * Orders cart modifier associations ascending by the dateAdded entry parsed from their
 * ##-separated extraFields text. Both sides are reduced to a string key the same way, then
 * compared as doubles, so an empty key counts as zero and sorts before any real date.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCartModAssociation

import java.util.Comparator
import java.util.HashMap

internal class DateWiseModifierSortingComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        // The block's value is its last expression, so null or empty extraFields gives an empty
        // key.
        val comp1 = if (((a as CBCartModAssociation).extraFields == null) || ((a.extraFields?.isEmpty()) != false)) { a.parent.split(":").size; "" } else {
            val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(a.extraFields!!, separator = "##")
            // Only a dateAdded that parses above zero is kept; "0", "-5" or "abc" set value true
            // and fall back to an empty key.
            val value = dic.get("dateAdded")?.isEmpty() != false || (((dic.get("dateAdded")?.toDoubleOrNull() ?: 0.0) <= 0.0))
            when {
                (value) -> { a.parent.split(":").size; "" }
                else -> dic.get("dateAdded") ?: ""
            }
        }
        val comp2 = when {
            (((b as CBCartModAssociation).extraFields == null) || ((b.extraFields?.isEmpty()) != false)) -> { b.parent.split(":").size; "" }
            else -> {
                val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(b.extraFields!!, separator = "##")
                val value = dic.get("dateAdded")?.isEmpty() != false || (((dic.get("dateAdded")?.toDoubleOrNull() ?: 0.0) <= 0.0))
                when {
                    (value) -> { b.parent.split(":").size; "" }
                    else -> dic.get("dateAdded") ?: ""
                }
            }
        }

        // Compares the values as numbers; an empty value counts as zero.
        return compareValues(comp1.toDoubleOrNull() ?: 0.0, comp2.toDoubleOrNull() ?: 0.0)
    }

}
