/*
 * Returns true when a pair's first and second are equal.
 */
package com.torsabex.charge.helpers

import kotlin.Pair

object PairEquality : Function1<Pair<*, *>, Boolean> {
    override fun invoke(p1: Pair<*, *>): Boolean {
        return p1.component1() == p1.component2()
    }
}
