/*
 * Content-type function that returns null for every item it receives.
 */
package com.torsabex.charge.commonui

object ItemsScreenNullContentType: (Any?) -> Nothing?  {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
