/*
 * Orders cart modifier associations by the groupID entry of their ##-separated extraFields,
 * comparing the IDs as plain strings. A null or empty extraFields text, or a missing or empty
 * groupID, yields an empty key, so such entries sort before every real group ID. Both sides are
 * parsed the same way before the single comparison at the end.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCartModAssociation

import java.util.Comparator
import java.util.HashMap

internal class GroupWiseModifierGroupIdComparator<T> : Comparator<T>{

    override fun compare(a: T, b: T): Int {
        val comp1 = when {
            (((a as CBCartModAssociation).extraFields == null) || ((a.extraFields?.isEmpty()) != false))  -> ""
            else -> {
                val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(a.extraFields!!, separator = "##")
                when{
                    (dic.get("groupID")?.isEmpty()) != false || dic.get("groupID") == null -> ""
                    else -> dic.get("groupID") ?: ""
                }
            }
        }

        val comp2 = when {
            (((b as CBCartModAssociation).extraFields == null) || ((b.extraFields?.isEmpty()) != false))  -> ""
            else -> {
                val dic: HashMap<String, String> = MPCommonFunctions.parsePlainTextIntoDictonary(b.extraFields!!, separator = "##")
                when{
                    (dic.get("groupID")?.isEmpty()) != false || dic.get("groupID") == null-> ""
                    else -> dic.get("groupID") ?: ""
                }
            }
        }
        // The comparison is lexicographic, not numeric: "10" sorts before "9".
        return compareValues(comp1, comp2)
    }

}
