/*
 * Orders strings descending by their final colon-separated field as a double; unparsable or empty
 * fields count as 0.0.
 */
package com.torsabex.charge.helpers

import java.util.Comparator

internal class FullModifierQuantityAttributedStringComparator<T> : Comparator<T>{

    override fun compare(a: T, b: T): Int{
        val comp1 = (((b as String).split(":")).lastOrNull())?.toDoubleOrNull() ?: 0.0
        val comp2 = (((a as String).split(":")).lastOrNull())?.toDoubleOrNull() ?: 0.0
        return compareValues(comp1, comp2)
    }

}
